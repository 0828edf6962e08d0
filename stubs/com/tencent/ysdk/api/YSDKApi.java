// Stand-in for Tencent YSDK (QQ/WeChat sign-in and billing); not the real SDK.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Sign-in: login(platform) waits for the user's answer in the platform's app, which answerLogin gives
 * (a test's call); the user listener then gets the result on the main thread. Billing: recharge answers
 * unpaid (flag 4001) unless payNextRecharge() was called; a paid recharge credits the game coins to the
 * signed-in account at the billing service of meta-data YSDK_BILLING_URL (POST /txrecharge).
 */
public class YSDKApi {
    private static Context context;
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static ePlatform pending;
    private static String openId;
    private static boolean payNext;

    /** A second copy of the launcher activity started on top of a running game. */
    public static boolean isDifferentActivity(Activity act) {
        Intent i = act.getIntent();
        return !act.isTaskRoot() && i != null && Intent.ACTION_MAIN.equals(i.getAction())
                && i.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static void onCreate(Activity act) {
        context = act.getApplicationContext();
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        // This stub only stores the listener and never calls it. YSDK calls it when a crash is
        // reported, to add its extra message and data to the report.
        buglyListener = listener;
    }

    /**
     * The platform's app starting the game (extras "platform", an ePlatform name, and "openid", the account
     * signed in there, absent when none): the user listener hears whether that is the account signed in
     * here (3302), another one (3303) or none (3301, sign-in needed).
     */
    public static void handleIntent(Intent intent) {
        if (intent == null || userListener == null || intent.getStringExtra("platform") == null) {
            return;
        }
        final WakeupRet ret = new WakeupRet();
        ret.platform = ePlatform.valueOf(intent.getStringExtra("platform")).ordinal();
        String user = intent.getStringExtra("openid");
        ret.flag = user == null ? 3301 : user.equals(openId) ? 3302 : 3303;
        post(new Runnable() {
            public void run() {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    public static void onPause(Activity act) {
    }

    public static void onStop(Activity act) {
    }

    public static void onRestart(Activity act) {
    }

    public static void onResume(Activity act) {
    }

    public static void onDestroy(Activity act) {
    }

    /**
     * This is empty here. In YSDK this call hands QQ's sign-in result back to the SDK, so no
     * sign-in result ever arrives this way in the stub.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Opens the platform's sign-in; the answer comes through answerLogin. */
    public static void login(ePlatform platform) {
        // Nothing is started here: the platform is only recorded until answerLogin. YSDK starts
        // the QQ or WeChat app for the user to sign in.
        pending = platform;
    }

    public static void logout() {
        pending = null;
        openId = null;
    }

    /** The user's answer to the pending sign-in (flag 0 signs in as user, 2002 cancels, ...); false if none is pending. */
    public static boolean answerLogin(int flag, String user) {
        if (pending == null) {
            return false;
        }
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.platform = pending.ordinal();
        pending = null;
        if (flag == 0) {
            openId = user;
            ret.open_id = user;
            ret.pf = (ret.platform == ePlatform.QQ.ordinal() ? "qq_m_qq" : "wechat_wx") + "-android";
            ret.pf_key = token();
            ret.accessToken = token();
            ret.payToken = token();
            ret.refreshToken = token();
        } else {
            ret.msg = "login flag " + flag;
        }
        post(new Runnable() {
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
        return true;
    }

    /** Lets the next recharge be paid (a test's call). */
    public static void payNextRecharge() {
        payNext = true;
    }

    public static void recharge(final String zoneId, final String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        final boolean paid = payNext && openId != null;
        final String user = openId;
        payNext = false;
        final PayRet ret = new PayRet();
        ret.extendInfo = ysdkExt;
        new Thread() {
            @Override
            public void run() {
                ret.ret = -1;
                ret.flag = 4001;
                if (paid) {
                    try {
                        String base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA).metaData.getString("YSDK_BILLING_URL");
                        HttpURLConnection c = (HttpURLConnection) new URL(base + "/txrecharge").openConnection();
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(("openid=" + URLEncoder.encode(user, "UTF-8") + "&zoneid=" + zoneId + "&value="
                                + saveValue).getBytes("UTF-8"));
                        out.close();
                        InputStream in = c.getInputStream();
                        in.close();
                        ret.ret = 0;
                        ret.flag = 0;
                    } catch (Exception e) {
                        ret.flag = -1;
                        ret.msg = e.toString();
                    }
                }
                post(new Runnable() {
                    public void run() {
                        listener.OnPayNotify(ret);
                    }
                });
            }
        }.start();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
