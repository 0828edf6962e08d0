/*
 * Fronts the whole SDK for the game as a singleton that resolves one channel implementation by
 * reflection and forwards each call to it. onCreate must run first: until then channel is null,
 * and every forwarding method except commonApi1 throws NullPointerException. init and pay first
 * send a request to the SDK server through SuperSdkUtil, and only on success hand the enriched
 * info object to the channel via runOnMain; failures go straight to the game's listener as text
 * from SuperSdkUtil.reason. collectData reports the role both to the server and to the channel.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mibetia.supersdk.channel.ManifestInfo;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.http.InitListener;
import cn.mibetia.supersdk.http.OrderListener;
import cn.mibetia.supersdk.http.ResponseListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.util.GlobalState;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's face to the game. At onCreate it fixes the channel from the meta-data SUPERSDK_CHANNEL
 * (the simple name of a class of cn.mibetia.supersdk.channel with a static getInstance(), e.g.
 * SuperThirdSdk, SuperThirdSdkOfWHEwan, SuperThirdSdkTencentMSDK; SuperThirdSdk when absent) and
 * hands every job to that channel; init and pay first go through the SDK server.
 */
public class SuperPlatform {
    private static final String TAG = SuperPlatform.class.getSimpleName();
    private static SuperPlatform instance;
    /**
     * Chosen by the first onCreate and kept for the life of the process.
     */
    private SdkOfThirdPartner channel;

    /**
     * Lazily created; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    private static SdkOfThirdPartner loadChannel(Context context) {
        // Null when the meta-data key is missing, in which case the default channel below is used.
        String name = ManifestInfo.getMetaValue(context, "SUPERSDK_CHANNEL");
        if (name == null) {
            name = SuperThirdSdk.class.getSimpleName();
        }
        try {
            // The class must live in this package, be an SdkOfThirdPartner and have a public
            // static no-argument getInstance; invoke(null) works because that method is static.
            return (SdkOfThirdPartner) Class.forName("cn.mibetia.supersdk.channel." + name)
                    .getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            // Any failure, whether an unknown class, a missing method or a failed cast, becomes an
            // unchecked error that stops onCreate and names the bad value.
            throw new IllegalStateException("SUPERSDK_CHANNEL names no channel: " + name, e);
        }
    }

    public void onCreate(Activity act) {
        // Only the first onCreate reads the manifest; later activities pass the same channel its
        // onCreate again.
        if (channel == null) {
            // Set before the channel is loaded, so advChannel is already in place when the
            // channel's getInstance runs.
            SuperThirdSdk.setAdvChannel(ManifestInfo.getMetaValue(act, "ADV_CHANNEL"));
            channel = loadChannel(act);
            LogUtil.i(TAG, "channel = " + channel.getThirdPartnerName());
        }
        channel.onCreate(act);
    }

    /** Asks the SDK server for the init reply, keeps it, then lets the channel init with it. */
    public void init(final Activity act, final InitInfo info, final SuperInitListener listener) {
        // pay reads the partner id set here, so init has to run before pay.
        GlobalState.channelId = channel.getThirdPartnerId();
        SuperSdkUtil.setInitInfo(info);
        Map<String, String> params = new HashMap<String, String>();
        params.put("packetid", info.getPacketid());
        // debugMode is sent as decimal text.
        params.put("debug", String.valueOf(info.getDebugMode()));
        params.put("partnerid", String.valueOf(GlobalState.channelId));
        // Neither branch calls the channel or the listener directly; both post their work through
        // runOnMain.
        SuperSdkUtil.request(act, "init", params, new InitListener(act.getApplicationContext(), new Callback() {
            @Override
            public void onSuccess(Response response) {
                // The reply is stored in info before channel.init, so the channel sees the
                // server's settings through getObject.
                info.setObject(response);
                SuperSdkUtil.runOnMain(new Runnable() {
                    public void run() {
                        channel.init(act, info, listener);
                    }
                });
            }

            @Override
            public void onFail(final int errorCode, final String msg) {
                SuperSdkUtil.runOnMain(new Runnable() {
                    public void run() {
                        // The failure text comes from SuperSdkUtil.reason with the code and
                        // message, and channel.init never runs; a null listener throws inside this
                        // runnable.
                        listener.onFail(SuperSdkUtil.reason(errorCode, msg));
                    }
                });
            }
        }));
    }

    public void login(Activity act, SuperLoginListener listener) {
        // Login makes no server request and goes straight to the channel.
        channel.login(act, listener);
    }

    /** Gets the order from the SDK server for the signed-in user, then pays it through the channel. */
    public void pay(final Activity act, final PayInfo payInfo, final SuperPayListener listener) {
        // Null when no user is signed in; the order is then requested with an empty openid rather
        // than refused.
        SuperLogin login = SuperSdkUtil.getLogin(act);
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", login == null ? "" : login.getOpenid());
        params.put("serverid", payInfo.getServerId());
        // A float turned to text; for example, 0.5f is sent as "0.5".
        params.put("price", String.valueOf(payInfo.getPrice()));
        params.put("productname", payInfo.getProductName());
        params.put("productnumber", String.valueOf(payInfo.getProductNumber()));
        params.put("custominfo", payInfo.getCutsomInfo());
        // The partner id that init stored in GlobalState.
        params.put("partnerid", String.valueOf(GlobalState.channelId));
        SuperSdkUtil.request(act, "order", params, new OrderListener(act.getApplicationContext(), new Callback() {
            @Override
            public void onSuccess(Response response) {
                // Stores the ResponseOrder that the channel's pay will cast and read.
                payInfo.setObject(response);
                SuperSdkUtil.runOnMain(new Runnable() {
                    public void run() {
                        channel.pay(act, payInfo, listener);
                    }
                });
            }

            @Override
            public void onFail(final int errorCode, final String msg) {
                SuperSdkUtil.runOnMain(new Runnable() {
                    public void run() {
                        // On failure, channel.pay never runs and the game gets the text from
                        // SuperSdkUtil.reason.
                        listener.onFail(SuperSdkUtil.reason(errorCode, msg));
                    }
                });
            }
        }));
    }

    /** Sends the role data to the SDK server and to the channel. */
    public void collectData(Activity act, CollectInfo info) {
        SuperLogin login = SuperSdkUtil.getLogin(act);
        Map<String, String> params = new HashMap<String, String>();
        // As in pay, a missing login sends an empty openid.
        params.put("openid", login == null ? "" : login.getOpenid());
        params.put("type", String.valueOf(info.getDataType()));
        params.put("serverid", info.getServerid());
        params.put("servername", info.getServername());
        params.put("roleid", info.getRoleId());
        params.put("rolename", info.getRolename());
        params.put("level", String.valueOf(info.getRoleLevel()));
        // A null extend, like any other null field, goes into the map as null.
        params.put("extend", info.getExtend());
        // The ResponseListener is given no callback, so the outcome of this request is not
        // reported to the game.
        SuperSdkUtil.request(act, "role", params, new ResponseListener(act.getApplicationContext(), null));
        // Runs right after the request is started, without waiting for the server's reply.
        channel.collectData(act, info);
    }

    public boolean isHasPlatform() {
        return channel.isHasPlatform();
    }

    public boolean isHasSwitchAccount() {
        return channel.isHasSwitchAccount();
    }

    public boolean isHasThirdNearbyUser() {
        return channel.isHasThirdNearbyUser();
    }

    public void enterPlatform(Activity act) {
        channel.enterPlatform(act);
    }

    public void switchAccount(Activity act) {
        // For SuperThirdSdk, this opens the login screen again with login type 1.
        channel.switchAccount(act);
    }

    public void logout(Activity act, SuperLogoutListener listener) {
        channel.logout(act, listener);
    }

    public void exit(Activity act) {
        channel.exit(act);
    }

    public void enterShareBoardView(Activity act, int shareType, String sharePic, SuperShareListener listener) {
        channel.enterShareBoardView(act, shareType, sharePic, listener);
    }

    public void registerShareShake(Activity act, int shareType, String sharePic, SuperShareListener listener) {
        channel.registerShareShake(act, shareType, sharePic, listener);
    }

    public void unregisterShareShake(Activity act) {
        channel.unregisterShareShake(act);
    }

    public void entryThirdNearbyUser(Activity act, SuperNearbyUserListener listener) {
        channel.entryThirdNearbyUser(act, listener);
    }

    /** The host's onActivityResult(requestCode, resultCode, data); nothing before onCreate chose a channel. */
    public void commonApi1(Object... values) {
        if (channel != null) {
            channel.commonApi1(values);
        }
    }

    public void onPause(Activity act) {
        // The lifecycle forwarders below pass the activity straight through; the channel decides
        // what each hook does.
        channel.onPause(act);
    }

    public void onRestart(Activity act) {
        channel.onRestart(act);
    }

    public void onResume(Activity act) {
        channel.onResume(act);
    }

    public void onStart(Activity act) {
        channel.onStart(act);
    }

    public void onStop(Activity act) {
        channel.onStop(act);
    }

    public void onDestroy(Activity act) {
        // channel stays set after onDestroy, so a later onCreate reuses the same channel instance.
        channel.onDestroy(act);
    }

    public void onNewIntent(Activity act, Intent intent) {
        // The new intent goes to the channel unchanged.
        channel.onNewIntent(act, intent);
    }
}
