package cn.mibetia.supersdk.channel.login;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that drops every message while debugEnabled is false.
 */
public class DebugLog {
    public static final String TAG = DebugLog.class.getSimpleName();

    private static boolean debugEnabled = true;

    /**
     * Write a message to the log if debugging is enabled.
     *
     * @param tag the tag to be displayed in the log
     * @param msg the message to be displayed in the log
     */
    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Write an informational message to the log if debugging is enabled.
     *
     * @param tag the tag to be displayed in the log
     * @param msg the message to be displayed in the log
     */
    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Write a warning message to the log if debugging is enabled.
     *
     * @param tag the tag to be displayed in the log
     * @param msg the message to be displayed in the log
     */
    public static void w(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Write an error message to the log if debugging is enabled.
     *
     * @param tag the tag to be displayed in the log
     * @param msg the message to be displayed in the log
     */
    public static void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * The argument is ignored and the flag is set to true, so after this call logging is always
     * on.
     */
    public static void setDebugger(boolean debugger) {
        debugEnabled = true;
    }
}
