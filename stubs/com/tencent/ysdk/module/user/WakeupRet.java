// Stand-in for Tencent YSDK (wake-up by the platform's app); not the real SDK.
package com.tencent.ysdk.module.user;

/** flag 3302: same account, 3303: another account, 3301: sign-in needed. */
public class WakeupRet {
    public int flag;
    public int platform;
    public String msg = "";

    @Override
    public String toString() {
        return "WakeupRet flag=" + flag + " platform=" + platform;
    }
}
