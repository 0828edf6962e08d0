package com.cw.platform.pay;

/**
 * 支付的回调监听
 *
 */
public interface PayCallback {

    /**
     * 成功回调
     *
     * @param result 回调数据
     */
    void onSuccess(Object result);

    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param msg 错误描述
     */
    void onFail(int errorCode, String msg);
}
