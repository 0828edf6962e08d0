/*
 * Writes each event as a debug log line with its code and url, and sends nothing anywhere.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.openinternal.LogUtil;

/** Records the SDK's events (code and the url they concern) in the SDK log. */
public class EventReporter {
    public static void report(int code, String url) {
        LogUtil.d("EventReporter", "event " + code + " url=" + url);
    }
}
