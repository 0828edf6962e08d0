/*
 * Plain static fields that any part of the SDK reads and writes directly; two of them are private
 * and can only be set through their setters.
 */
package cn.mibetia.supersdk.util;

/** State of the SDK shared between its parts. */
public class GlobalState {
    /** Partner id of the channel in use. */
    public static int channelId;
    public static String announcement;
    private static boolean itxEnabled;
    private static String sign;

    public static void setItxEnabled(boolean enabled) {
        itxEnabled = enabled;
    }

    public static void setSign(String s) {
        sign = s;
    }
}
