// Stand-in for Tencent YSDK (crash report hooks); not the real SDK.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
