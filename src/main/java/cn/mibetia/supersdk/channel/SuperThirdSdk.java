/*
 * Implements the channel contract without any outside service. Login and switch account open
 * LoginActivity with a login type. Pay opens AliPayActivity with the fields of the order that
 * SuperPlatform obtained from the SDK server. The init info and the latest login and pay listeners
 * are stored on the singleton and exposed through getters. Every feature check answers no except
 * switch account, share requests fail at once, and the lifecycle hooks do nothing beyond logging.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.channel.login.ResourceLoader;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;

/**
 * The simulated (test) channel: LoginActivity signs in with a test account (also for switch
 * account), AliPayActivity shows the order's pay page. It has no platform, share board or nearby
 * users.
 */
public class SuperThirdSdk extends SdkOfThirdPartner {
    private static final String TAG = SuperThirdSdk.class.getSimpleName();
    /** Partner id of the test channel (the SDK server gives it a test update prompt). */
    private static final int cpTypeTest = 1055;
    /**
     * This is a lazily created singleton; getInstance is synchronized so that two threads cannot
     * each create one.
     */
    private static SuperThirdSdk instance;
    /** Advertising channel of the build (meta-data ADV_CHANNEL), "" when none. */
    private static String advChannel = "";
    /**
     * Set by init and null until init runs.
     */
    private InitInfo initInfo;
    /**
     * Replaced by each login call. switchAccount does not touch it, so it still holds the listener
     * from the last login, or null if login never ran.
     */
    private SuperLoginListener loginListener;
    /**
     * Replaced on each pay call, so only the most recent caller's listener is kept.
     */
    private SuperPayListener payListener;

    public static synchronized SuperThirdSdk getInstance() {
        if (instance == null) {
            instance = new SuperThirdSdk();
        }
        return instance;
    }

    public static String getAdvChannel() {
        return advChannel;
    }

    public static void setAdvChannel(String channel) {
        // Null becomes "", so getAdvChannel never returns null. SuperPlatform passes the raw
        // meta-data value, which is null when ADV_CHANNEL is absent.
        advChannel = channel == null ? "" : channel;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public SuperLoginListener getLoginListener() {
        return loginListener;
    }

    public SuperPayListener getPayListener() {
        return payListener;
    }

    @Override
    public int getThirdPartnerId() {
        // SuperPlatform.init copies this value into GlobalState.channelId, which is then sent as
        // partnerid in both the init and the order requests.
        return cpTypeTest;
    }

    @Override
    public String getThirdPartnerName() {
        return "test";
    }

    @Override
    public boolean isSupportFloat() {
        return false;
    }

    @Override
    public boolean isHasPlatform() {
        return false;
    }

    @Override
    public boolean isHasShareBoard() {
        return false;
    }

    @Override
    public boolean isHasSwitchAccount() {
        // This is the only feature reported as present; switchAccount reuses the login screen with
        // a different login type.
        return true;
    }

    @Override
    public boolean isHasThirdNearbyUser() {
        return false;
    }

    @Override
    public void init(Activity act, InitInfo info, SuperInitListener listener) {
        initInfo = info;
        // Success is reported right after the resource ids are loaded; this method never calls
        // onFail, and a null listener is simply skipped.
        ResourceLoader.loadResourceIds(act);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void login(Activity act, SuperLoginListener listener) {
        loginListener = listener;
        // Login type 0 marks a fresh login; switchAccount starts the same activity with 1.
        startLogin(act, 0);
    }

    @Override
    public void switchAccount(Activity act) {
        startLogin(act, 1);
    }

    private void startLogin(Activity act, int loginType) {
        act.startActivity(new Intent(act, LoginActivity.class).putExtra(LoginActivity.LOGIN_TYPE_TAG, loginType));
    }

    @Override
    public void pay(Activity act, PayInfo payInfo, SuperPayListener listener) {
        payListener = listener;
        // The cast relies on SuperPlatform.pay having already stored the server's ResponseOrder in
        // payInfo. Any other object throws ClassCastException, and a null object fails at the
        // first getter.
        ResponseOrder order = (ResponseOrder) payInfo.getObject();
        act.startActivity(new Intent(act, AliPayActivity.class)
                .putExtra(AliPayActivity.url_key, order.getUrl())
                .putExtra(AliPayActivity.param_key, order.getParameter())
                .putExtra(AliPayActivity.callback_key, order.getCallback())
                .putExtra(AliPayActivity.orderno_key, order.getOrdernum())
                .putExtra(AliPayActivity.method_key, order.getMethod()));
    }

    /** No exit dialog of its own: the game shows its dialog. */
    @Override
    public void logout(Activity act, SuperLogoutListener listener) {
        if (listener != null) {
            // onGameExit is never called here, and a null listener makes logout do nothing.
            listener.onGamePopExitDialog();
        }
    }

    @Override
    public void collectData(Activity act, CollectInfo info) {
        // Only logs; SuperPlatform.collectData has already sent the role data to the SDK server
        // before this runs.
        LogUtil.i(TAG, "collectData type = " + info.getDataType() + " role = " + info.getRolename());
    }

    @Override
    public void enterPlatform(Activity act) {
    }

    @Override
    public void exit(Activity act) {
        LogUtil.i(TAG, "exit");
    }

    @Override
    public void enterShareBoardView(Context context, int shareType, String sharePic, SuperShareListener listener) {
        if (listener != null) {
            // Fails at once with a fixed message, matching isHasShareBoard returning false; a null
            // listener makes this a no-op.
            listener.onFail("不支持分享");
        }
    }

    @Override
    public void registerShareShake(Context context, int shareType, String sharePic, SuperShareListener listener) {
        if (listener != null) {
            // The shake variant fails the same way, with its own fixed message.
            listener.onFail("不支持摇一摇分享");
        }
    }

    @Override
    public void unregisterShareShake(Context context) {
    }

    @Override
    public void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener) {
    }

    @Override
    public void setQQSharePic(String imgUrl) {
    }

    @Override
    public void setShareContent(String content) {
    }

    @Override
    public void setSharePic(Bitmap bitmap) {
    }

    @Override
    public void onCreate(Context context) {
        // The only lifecycle hook with any effect, and that effect is a single log line.
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    /** Logs the result; the test channel starts no activity for a result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }
}
