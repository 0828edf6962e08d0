/*
 * Wraps the SPUtil singleton in a singleton of its own, exposing integer and string saves and
 * integer reads.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;

import cn.mibetia.supersdk.channel.SPUtil;

/** The SDK's preferences: the channel package's SPUtil store under the names the SDK uses. */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SPUtil sp;

    private PrefsHelper(Context context) {
        sp = SPUtil.getInstance(context);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        // The first context ever passed builds the instance; later calls return it and ignore
        // their own context.
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public int getInt(String key, Integer... defaultValue) {
        // The optional default goes to SPUtil.getInteger unchanged.
        return sp.getInteger(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.saveInteger(key, value);
    }

    public void putString(String key, String value) {
        sp.saveString(key, value);
    }
}
