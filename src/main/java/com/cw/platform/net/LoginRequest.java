/*
 * Builds the parameter map for a platform login and sends POST requests on a single worker thread.
 * buildLoginParams records the login type in preferences, fills the common device fields through
 * addCommonParams, then adds the login fields. requestAsync queues one call to
 * FileSizeUtil.request and maps its outcome to the ResponseListener. cancel shuts the worker down,
 * after which this instance cannot send again.
 */
package com.cw.platform.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.cw.platform.callback.ResponseListener;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录的相关请求包装
 *
 */
public class LoginRequest {

    /**
     * One thread per instance: requests submitted to the same LoginRequest run one at a time, in
     * submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public LoginRequest() {
    }

    /**
     * 构建登录接口参数
     *
     * @param context 上下文
     * @param usrname 用户名
     * @param pwd 口令
     * @param serverId 访问服务器ID
     */
    public Map<String, String> buildLoginParams(final Context context, String usrname, String pwd, String serverId) {
        // 设置默认登录方式(平台账号登录)
        PreferenceHelper.getInstance(context).putEncryptedString("login_type", ResponseLogin.Type.chuangwan.name());
        // The login_type preference is written before any request is sent, so it already reads as
        // platform login once the parameters are built, whether or not the login later succeeds.
        Map<String, String> params = new HashMap<String, String>();
        // addCommonParams fills and returns the same map instance, so the reassignment keeps the
        // same object. The common keys and the login keys below do not overlap, so neither set
        // overwrites the other.
        params = addCommonParams(context, params);
        params.put("protocol", String.valueOf(100003));
        params.put("devicecode", DeviceInfo2.getAndroidId(context));

        params.put("username", usrname);
        params.put("password", pwd);

        params.put("appserverid", serverId);
        params.put("appid", AppConfig.appId);
        params.put("userpoint", "1");
        params.put("iosflag", "0");
        return params;
    }

    /**
     * 构建访问服务器的公共参数
     *
     * @param context 上下文
     */
    private static Map<String, String> addCommonParams(final Context context, Map<String, String> params) {
        params.put("plat", DeviceInfo2.getPlatformType());
        params.put("language", DeviceInfo2.getLanguageCode());
        params.put("sdkversionid", String.valueOf(333));
        params.put("model", DeviceInfo2.getModel());
        params.put("sysversion", DeviceInfo2.getOsVersion());
        params.put("packetid", AppConfig.packetId);
        return params;
    }

    /**
     * 异步执行的HTTP请求
     *
     * @param context 上下文
     * @param url 请求的URL地址
     * @param params 请求的参数(公共参数+请求参数)
     * @param data 文件数据
     * @param listener 监听回调
     * @param state 自定义的回调对象(用以区分其它请求)
     * @param code 默认编码
     */
    public void requestAsync(final Context context, final String url, final Map<String, String> params, final String parameter
            , final byte[] data, final ResponseListener listener, final Object state, final String code, final boolean subMcode) {

        // Runs on the pool thread, so listener callbacks arrive there and not on the caller's
        // thread; requestAsync itself returns at once, always sending POST.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 通过响应监听器返回响应
                    String resp = FileSizeUtil.request(context, url, "POST", params, parameter, data, code, subMcode);
                    // Empty replies become ERROR_SERVER_BUSY. FileNotFoundException is caught
                    // before IOException because it is a subclass; both report ERROR_SERVER.
                    if (StringUtils.isEmpty(resp))
                        listener.onError(ErrorMessages.ERROR_SERVER_BUSY, new NullPointerException("服务器没有返回数据."));
                    else
                        listener.onResponse(resp, state);
                } catch (FileNotFoundException e) {
                    // 返回404未找到错误
                    listener.onError(ErrorMessages.ERROR_SERVER, e);
                } catch (IOException e) {
                    // 访问服务器出错
                    listener.onError(ErrorMessages.ERROR_SERVER, e);
                } catch (NetworkErrorException e) {
                    // 网络错误
                    listener.onError(ErrorMessages.ERROR_NETWORK_UNAVAILABLE, e);
                }
            }
        });

    }

    /**
     * 取消登录请求
     */
    public void cancel() {
        // shutdownNow interrupts the running worker and drops queued requests without calling
        // their listeners. Any later requestAsync on this instance is rejected by the executor
        // with RejectedExecutionException.
        executor.shutdownNow();
    }
}
