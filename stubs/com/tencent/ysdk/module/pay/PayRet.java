// Stand-in for Tencent YSDK (billing result); not the real SDK.
package com.tencent.ysdk.module.pay;

/** ret 0 means the billing answered; payState then says 0 paid, 1 cancelled, 2 failed. flag 4001: cancelled. */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int payChannel;
    public int provideState;
    public String msg = "";
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet ret=" + ret + " flag=" + flag + " payState=" + payState + " msg=" + msg;
    }
}
