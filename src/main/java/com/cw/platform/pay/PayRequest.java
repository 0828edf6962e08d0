/*
 * Sends a server-issued payment request with UTF-8 encoding and reports the reply to the
 * PayCallback as an integer through IntResultListener.
 */
package com.cw.platform.pay;

import android.content.Context;

import com.cw.platform.model.ResponsePay;
import com.cw.platform.net.GetRequest;
import com.cw.platform.net.PostRequest;

/**
 * 以UTF-8编码发送支付请求，结果按整数解析
 *
 */
public class PayRequest {

    /**
     * 发送请求
     *
     * @param context 上下文
     * @param pay 服务器端下发的支付参数
     * @param callback 回调
     */
    public static void send(Context context, ResponsePay pay, PayCallback callback) {

        // Only a case-insensitive GET selects GetRequest. Every other method value, null included,
        // is sent as POST with no param map and no body.
        if ("GET".equalsIgnoreCase(pay.getMethod()))
            // 通过Get请求方式到第三方平台支付
            new GetRequest().get(context, pay.getUrl(), null, pay.getParameter(), new IntResultListener(callback), "UTF-8", false);
        else
            // 通过Post请求方式到第三方平台支付
            new PostRequest().post(context, pay.getUrl(), null, pay.getParameter(), null, new IntResultListener(callback)
                    , "UTF-8", false);
    }
}
