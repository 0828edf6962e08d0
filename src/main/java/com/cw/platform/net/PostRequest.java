/*
 * Wraps an asynchronous HTTP request that can carry a byte body. post fixes the method to POST
 * with a null state, and request starts a new thread per call that hands url, params, parameter
 * and data to FileSizeUtil.request. The reply or failure reaches the ResponseListener on that
 * thread: an empty reply as ERROR_SERVER_BUSY, and exceptions as ERROR_SERVER or
 * ERROR_NETWORK_UNAVAILABLE.
 */
package com.cw.platform.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.cw.platform.callback.ResponseListener;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * HTTP Post的包装
 *
 */
public class PostRequest {

    /**
     * 异步的POST请求
     *
     * @param context 上下文
     * @param url 请求的URL
     * @param params 请求的参数
     * @param data 上传的数据
     * @param listener 监听回调
     */
    public void post(Context context, String url, Map<String, String> params, String parameter, byte[] data, ResponseListener listener
            , String code, boolean subMcode) {
        // The state passed on is always null, so listeners cannot tell concurrent post calls apart
        // by it.
        request(context, url, params, parameter, data, "POST", listener, null, code, subMcode);

    }

    /**
     * 异步的HTTP请求
     *
     * @param context 上下文
     * @param url 请求的URL地址
     * @param params 请求的参数(公共参数+请求参数)
     * @param httpMethod 请求方式:POST;GET
     * @param listener 监听回调
     * @param state 自定义的回调对象(用以区分其它请求)
     */
    public void request(final Context context, final String url, final Map<String, String> params, final String parameter
            , final byte[] data, final String httpMethod, final ResponseListener listener, final Object state, final String code
            , final boolean subMcode) {
        // Each call gets its own unpooled thread, and the method returns before the request
        // starts; nothing here can cancel it.
        new Thread() {

            @Override
            public void run() {
                // FileNotFoundException must be caught ahead of IOException, its superclass.
                // Unchecked exceptions, including any thrown by the listener, are not caught and
                // end the thread.
                try {
                    // 通过响应监听器返回响应
                    String resp = FileSizeUtil.request(context, url, httpMethod, params, parameter, data, code, subMcode);
                    if (StringUtils.isEmpty(resp))
                        listener.onError(ErrorMessages.ERROR_SERVER_BUSY, new NullPointerException("服务器没有返回数据."));
                    else
                        listener.onResponse(resp, state);
                } catch (FileNotFoundException e) {
                    // 返回404未找到错误
                    listener.onError(ErrorMessages.ERROR_SERVER, e);
                } catch (IOException e) {
                    // 请求错误
                    listener.onError(ErrorMessages.ERROR_SERVER, e);
                } catch (NetworkErrorException e) {
                    // 网络错误
                    listener.onError(ErrorMessages.ERROR_NETWORK_UNAVAILABLE, e);
                }
            }
        }.start();
    }

}
