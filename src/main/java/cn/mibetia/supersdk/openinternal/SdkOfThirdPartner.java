/*
 * Defines what every channel must supply: its id and name, which optional features it has, the
 * account, pay, share and nearby-user calls, and a hook for each activity lifecycle step. The
 * isHas and isSupport answers let a caller check for a feature before calling the matching method.
 * The few concrete methods are defaults a channel may override: a varargs route into
 * onActivityResult, an empty extra hook, and a null channel type.
 */
package cn.mibetia.supersdk.openinternal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * One channel (partner SDK) under SuperPlatform. SuperPlatform does the SDK server's part (init
 * reply, order) and hands each job to the channel chosen at onCreate.
 */
public abstract class SdkOfThirdPartner {

    public abstract int getThirdPartnerId();

    public abstract String getThirdPartnerName();

    public abstract boolean isSupportFloat();

    public abstract boolean isHasPlatform();

    public abstract boolean isHasShareBoard();

    public abstract boolean isHasSwitchAccount();

    public abstract boolean isHasThirdNearbyUser();

    public abstract void init(Activity act, InitInfo initInfo, SuperInitListener listener);

    public abstract void login(Activity act, SuperLoginListener listener);

    public abstract void logout(Activity act, SuperLogoutListener listener);

    public abstract void pay(Activity act, PayInfo payInfo, SuperPayListener listener);

    public abstract void collectData(Activity act, CollectInfo info);

    public abstract void enterPlatform(Activity act);

    public abstract void exit(Activity act);

    public abstract void switchAccount(Activity act);

    public abstract void enterShareBoardView(Context context, int shareType, String sharePic, SuperShareListener listener);

    public abstract void registerShareShake(Context context, int shareType, String sharePic, SuperShareListener listener);

    public abstract void unregisterShareShake(Context context);

    public abstract void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener);

    public abstract void setQQSharePic(String imgUrl);

    public abstract void setShareContent(String content);

    public abstract void setSharePic(Bitmap bitmap);

    public abstract void onCreate(Context context);

    public abstract void onPause(Context context);

    public abstract void onRestart(Context context);

    public abstract void onResume(Context context);

    public abstract void onStart(Context context);

    public abstract void onStop(Context context);

    public abstract void onDestroy(Context context);

    public abstract void onNewIntent(Context context, Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The host's onActivityResult (requestCode, resultCode, data) goes to the channel. */
    public void commonApi1(Object... values) {
        // Needs at least three values in the order requestCode, resultCode, data. With fewer
        // values, or null, it does nothing, and any extra values are ignored. Values of other
        // types fail the casts with ClassCastException, and a null code throws when it is unboxed.
        if (values != null && values.length >= 3) {
            onActivityResult((Integer) values[0], (Integer) values[1], (Intent) values[2]);
        }
    }

    /**
     * Does nothing unless a channel overrides it; the meaning of its values is left to that
     * channel.
     */
    public void commonApi2(Object... values) {
    }

    public ChannelType getChannelType() {
        // ChannelType declares no constants, so null is the only value this method or any override
        // can return.
        return null;
    }
}
