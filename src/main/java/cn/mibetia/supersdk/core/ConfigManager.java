/*
 * Caches the init reply in a process-wide singleton backed by a private preferences file, so the
 * reply outlives a restart. saveInit writes both copies, and getInit fills the memory copy from
 * the file on first use. Both methods are synchronized on the singleton, so a save and a load
 * cannot interleave.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.openinternal.ResponseInit;

import com.google.gson.Gson;

/** Keeps the last good init reply, in memory and in the app's preferences (as JSON). */
public class ConfigManager {
    private static final String PREFS = "supersdk_config";
    private static ConfigManager instance;
    /**
     * Null until saveInit runs or until the first getInit finds stored JSON.
     */
    private ResponseInit init;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized void saveInit(Context context, ResponseInit init) {
        this.init = init;
        // commit writes synchronously, so the JSON is on disk by the time saveInit returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("init", new Gson().toJson(init)).commit();
    }

    /** The saved init reply, or null before the first good init. */
    public synchronized ResponseInit getInit(Context context) {
        // Only the first lookup reads the preferences; after that, the cached object is returned
        // even if the file changes.
        if (init == null) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("init", null);
            if (json != null) {
                init = new Gson().fromJson(json, ResponseInit.class);
            }
        }
        return init;
    }
}
