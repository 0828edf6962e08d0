/*
 * Sends the award service's two GET requests, one that fetches awards and one that updates award
 * state, each on its own new background thread. Both public methods put the caller's values into a
 * parameter map and pass it to HttpRequest.openUrl with UTF-8 and no encryption. The result goes
 * to the IHttpListener from that worker thread, so listeners that touch views must move to the UI
 * thread themselves. The endpoint comes from manifest meta-data when it is present.
 */
package cn.mibetia.supersdk.channel.tc;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.channel.ManifestInfo;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.openinternal.HttpRequest;
import cn.mibetia.supersdk.openinternal.IHttpListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TencentServer {
    private static final String URL = "https://openmobile.qq.com/v3/user/myapp_user_award?";
    private static final String URL_TEST = "http://119.147.19.43/v3/user/myapp_user_award?";

    /** The gift service's address: meta-data TENCENT_AWARD_URL (ending in '?'), else URL. */
    private static String url(Context context) {
        String url = ManifestInfo.getMetaValue(context, "TENCENT_AWARD_URL");
        // Only a null meta-data value falls back to the built-in address; any non-null string,
        // even an empty one, is used as given.
        return url == null ? URL : url;
    }

    private static void httpRequest(final Context context, final String url, final String method,
                                    final Map<String, String> params, final String parameter, final String enc,
                                    final boolean encryption, final IHttpListener listener) {
        // The request body is always an empty byte array, and the request values live in params.
        final byte[] data = "".getBytes();
        // Each call starts a fresh Thread with no queue or limit, so concurrent calls run
        // independently and their callbacks can arrive in any order.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String resp = HttpRequest
                            .openUrl(context, url, method, params, parameter, data, enc, encryption);
                    // An empty response is not passed to onComplete; it goes to onException(-1)
                    // wrapped in a NullPointerException that carries a message.
                    if (StringUtil.isEmpty(resp)) {
                        listener.onException(-1, new NullPointerException("服务器没有返回数据."));
                    } else {
                        listener.onComplete(resp, null);
                    }
                } catch (FileNotFoundException e) {
                    // Every caught checked failure, whether file-not-found, I/O or network error,
                    // reaches the listener as code -1 together with the original exception.
                    listener.onException(-1, e);
                } catch (IOException e) {
                    listener.onException(-1, e);
                } catch (NetworkErrorException e) {
                    listener.onException(-1, e);
                }
            }
        };
        thread.start();
    }

    /**
     * myapp_user_award应用获取奖励接口
     *
     * @param act          发起请求的Activity对象
     * @param access_token QQ OAuth2.0验证的access_token
     * @param openid       QQ 用户的 openid
     * @param pf           平台来源
     * @param taskid       任务ID
     * @param cmd          命令参数
     * @param listener     网络请求获取结果的回调接口
     */
    public static void getAwardList(Activity act, String access_token, String oauth_consumer_key, String openid,
                                    String pf, String taskid, String cmd, IHttpListener listener) {
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, String> params = new HashMap<String, String>();
        // HashMap keeps no insertion order, so openUrl receives these parameters in unspecified
        // iteration order.
        params.put("access_token", access_token);
        params.put("oauth_consumer_key", oauth_consumer_key);
        params.put("openid", openid);
        params.put("pf", pf);
        params.put("taskid", taskid);
        params.put("cmd", cmd);
        // Requests go to url(act); URL_TEST is not used by these methods.
        TencentServer.httpRequest(act, url(act), "GET", params, null, "UTF-8", false, listener);

    }
    
    /**
     * myapp_user_award应用更新奖励状态接口
     */
    public static void updateAwardState(Activity act, String access_token, String oauth_consumer_key, String openid,
            String pf, String taskid, String cmd, String awardids, IHttpListener listener) {
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", access_token);
        params.put("oauth_consumer_key", oauth_consumer_key);
        params.put("openid", openid);
        params.put("pf", pf);
        params.put("taskid", taskid);
        params.put("cmd", cmd);
        // awardids is passed through as one string value, and this method does no formatting of
        // the ID list.
        params.put("awardids", awardids);
        TencentServer.httpRequest(act, url(act), "GET", params, null, "UTF-8", false, listener);

    }

}
