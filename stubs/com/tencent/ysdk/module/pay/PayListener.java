// Stand-in for Tencent YSDK (billing result listener); not the real SDK.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
