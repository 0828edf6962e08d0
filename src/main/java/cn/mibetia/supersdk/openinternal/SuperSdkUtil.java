/*
 * Keeps process-wide static state: the InitInfo that requests are signed with, the signed-in
 * SuperLogin, and one progress dialog. request is the single path to the server, and unionLogin
 * builds on it; its callback replaces the stored login before the caller hears of the result,
 * which reaches the game through runOnMain.
 */
package cn.mibetia.supersdk.openinternal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.mibetia.supersdk.channel.ManifestInfo;
import cn.mibetia.supersdk.channel.login.HashUtil;
import cn.mibetia.supersdk.core.ConfigManager;
import cn.mibetia.supersdk.http.HttpClient;
import cn.mibetia.supersdk.http.LoginListener;
import cn.mibetia.supersdk.model.LoginResult;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperCode;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.GlobalState;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.StringUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's session (init settings, signed-in user) and its requests to the SDK server. The server
 * is found through the meta-data SUPERSDK_SERVER_URL: one address, or two separated by a comma, of
 * which the persisted init_url_flag picks the one for init. Later requests go to the url of the init
 * reply. Each request is a form POST to {address}/{name} carrying appid, time and sign = md5 of the
 * values in key order followed by the sign key.
 */
public class SuperSdkUtil {
    /**
     * Must be set before the first request, which reads the app id and the sign key from it.
     */
    private static InitInfo initInfo;
    /**
     * One login for the whole process; the context arguments of setLogin and getLogin are ignored.
     */
    private static SuperLogin login;
    private static ProgressDialog loading;

    public static void setInitInfo(InitInfo info) {
        initInfo = info;
    }

    public static void setLogin(Context context, SuperLogin superLogin) {
        login = superLogin;
    }

    /** The signed-in user, or null. */
    public static SuperLogin getLogin(Context context) {
        return login;
    }

    public static ResponseInit getInit(Context context) {
        return ConfigManager.getInstance().getInit(context);
    }

    public static int getSuperSdkVersionCode() {
        return 1;
    }

    public static int getSuperSdkMinVersion() {
        return 1;
    }

    /** Runs r on the main thread, where the SDK answers the game. */
    public static void runOnMain(Runnable r) {
        // post queues r even when the caller is already on the main thread, so r runs after the
        // current call returns, never inline.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Sends the signed request name (init, login, order, role) with params to the SDK server. */
    public static void request(Context context, String name, Map<String, String> params, IHttpListener listener) {
        // For example, a value "X, Y" gives two entries, and trim drops the space before Y.
        String[] urls = String.valueOf(ManifestInfo.getMetaValue(context, "SUPERSDK_SERVER_URL")).split(",");
        String base = urls[0].trim();
        if ("init".equals(name)) {
            // The flag picks an address by remainder: with two addresses a stored 3 selects index
            // 1, and with a single address every flag selects index 0.
            base = urls[PrefsHelper.getInstance(context).getInt("init_url_flag", 0) % urls.length].trim();
        } else if (getInit(context) != null && !StringUtils.isEmpty(getInit(context).getUrl())) {
            // The init reply's url is used untrimmed and takes precedence over the manifest for
            // every name except init.
            base = getInit(context).getUrl();
        }
        // TreeMap sorts by key, so the signature has a fixed order, and appid and time overwrite
        // caller params of the same name. For example, params {b=2, a=1} with appid X and time T
        // sort to a, appid, b, time, so the signed text is 1X2T followed by the sign key.
        TreeMap<String, String> all = new TreeMap<String, String>(params);
        all.put("appid", initInfo.getAppId());
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signText = new StringBuilder();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : all.entrySet()) {
                // A null value counts as empty in both places; the sign uses raw values while the
                // body carries them URL-encoded.
                String value = e.getValue() == null ? "" : e.getValue();
                signText.append(value);
                body.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
            // The sign pair closes the trailing '&' the loop leaves, and the sign itself stays out
            // of the signed text.
            body.append("sign=").append(HashUtil.md5(signText + initInfo.getSignKey()));
            HttpClient.post(context, base + "/" + name, body.toString().getBytes("UTF-8"), listener);
        } catch (java.io.UnsupportedEncodingException e) {
            // Reported on the calling thread; UTF-8 is a charset every Java platform must support.
            listener.onException(2001, e);
        }
    }

    /** Message of a failed request: the server's text, else the text of the code. */
    public static String reason(int code, String msg) {
        // For example, an empty msg with code c yields SuperCode.getReason(c), while a non-empty
        // msg is returned unchanged.
        return StringUtils.isEmpty(msg) ? SuperCode.getReason(code) : msg;
    }

    /**
     * Exchanges the channel's account for the SDK server's session. On success the signed-in user
     * becomes the server's openid, token and sign, and the listener gets it on the main thread.
     */
    public static void unionLogin(Activity act, final SuperLogin channelLogin, final SuperUnionLoginListener listener) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("openid", channelLogin.getOpenid());
        params.put("username", channelLogin.getUsername());
        params.put("token", channelLogin.getToken());
        params.put("platform", String.valueOf(channelLogin.getPlatform()));
        params.put("partnerid", String.valueOf(GlobalState.channelId));
        // The callback and the stored login get the application context, which outlives act.
        final Context context = act.getApplicationContext();
        request(act, "login", params, new LoginListener(context, new Callback() {
            @Override
            public void onSuccess(Response response) {
                // Relies on LoginListener handing over a LoginResult; any other Response subtype
                // fails the cast.
                LoginResult result = (LoginResult) response;
                // Username and platform stay those of the channel, while openid, sign, extstr and
                // token come from the server.
                final SuperLogin union = new SuperLogin(result.getOpenid(), channelLogin.getUsername(),
                        channelLogin.getPlatform(), result.getSign(), true, result.getExtstr(), result.getToken());
                // Stored before the post, so getLogin already returns the new user when
                // listener.onSuccess runs.
                setLogin(context, union);
                runOnMain(new Runnable() {
                    public void run() {
                        listener.onSuccess(union);
                    }
                });
            }

            @Override
            public void onFail(final int errorCode, final String msg) {
                runOnMain(new Runnable() {
                    public void run() {
                        listener.onFail(reason(errorCode, msg));
                    }
                });
            }
        }));
    }

    public static void showLoading(Activity act) {
        // Dismisses any earlier dialog first, so at most one is tracked; like any dialog, it must
        // be shown from the main thread.
        hideLoading();
        loading = ProgressDialog.show(act, null, "加载中...");
    }

    public static void hideLoading() {
        // Does nothing when no dialog is shown; clearing the field turns a second call into a
        // no-op.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
