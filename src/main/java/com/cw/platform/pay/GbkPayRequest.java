/*
 * Sends a server-issued payment request with GBK encoding and hands the text reply to
 * PayResponseListener, which parses it line by line into a PayResponse for the PayCallback.
 */
package com.cw.platform.pay;

import android.content.Context;

import com.cw.platform.model.ResponsePay;
import com.cw.platform.net.GetRequest;
import com.cw.platform.net.PostRequest;

/**
 * 以GBK编码发送支付请求，结果按行解析为键值对
 *
 */
public class GbkPayRequest {

    /**
     * 发送请求
     *
     * @param context 上下文
     * @param pay 服务器端下发的支付参数
     * @param callback 回调
     */
    public static void send(Context context, ResponsePay pay, PayCallback callback) {
        // The method match ignores case, and any other value, null included, falls through to
        // POST. Both branches send no param map and no body, only pay.getParameter().
        if ("GET".equalsIgnoreCase(pay.getMethod()))
            // 通过Get请求方式到第三方平台支付
            new GetRequest().get(context, pay.getUrl(), null, pay.getParameter(), new PayResponseListener(callback), "GBK", false);
        else
            // 通过Post请求方式到第三方平台支付
            new PostRequest().post(context, pay.getUrl(), null, pay.getParameter(), null, new PayResponseListener(callback)
                    , "GBK", false);
    }
}
