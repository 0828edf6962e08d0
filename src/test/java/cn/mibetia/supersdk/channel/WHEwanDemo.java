/*
 * Test harness that builds the demo app on the WH-Ewan channel and drives it the way a user would.
 * The constructor resets the singletons, points the app's meta-data at the channel and wires the
 * SDK and platform servers to each other's keys. start() must run before loginScreen, typeAndLogin
 * or floatView can find anything, and loggedIn chains start, account registration and login.
 * Static helpers find views inside the platform's screens and read private fields by reflection.
 */
package cn.mibetia.supersdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cw.platform.activity.LoginActivity;
import com.cw.platform.floating.FloatWindow2;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwPlatformTest;
import com.cw.platform.ui.LoginView;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivity;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cwserver.PlatformServer;
import sdkserver.SdkServer;

/**
 * The demo on the WH-Ewan channel, for tests: fresh SDK and platform, the channel switched in the app's
 * meta-data, the SDK server stand-in knowing the demo's app and the platform stand-in knowing the union
 * app that the SDK server's init reply hands on. Call stop() after the test.
 */
public class WHEwanDemo {
    public static final String APP = "YOUR_APP_ID_2";
    public final SdkServer sdk;
    public final PlatformServer platform;
    public final Bundle meta;
    public MainActivity main;
    public ActivityController<MainActivity> controller;

    public WHEwanDemo() throws Exception {
        // The SDK and platform singletons are reset and the channel's static instance cleared
        // before anything reads them, so an object from a previous test is never reused.
        MainActivityTest.resetSdk();
        CwPlatformTest.resetPlatform();
        TencentChannelTest.set(SuperThirdSdkOfWHEwan.class, "instance", null);
        // Writes to this Bundle change the meta-data the app sees in its application info, which
        // is how tests switch the channel and the float settings.
        meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("SUPERSDK_CHANNEL", "SuperThirdSdkOfWHEwan");
        // The SDK server is created on port 18600 but not started until start().
        sdk = new SdkServer(18600).addApp(APP, "YOUR_SIGN_KEY_2");
        // The platform gets APP with the SDK server's union key, which lets init pass unless a
        // test overrides it.
        platform = PlatformServer.shared().addApp(APP, sdk.unionKey(APP));
    }

    public void stop() throws Exception {
        // Background work is settled before the SDK server stops, so no request of this test is
        // cut off.
        cn.mibetia.supersdk.BackgroundWork.settle();
        sdk.stop();
    }

    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        TencentChannelTest.waitFor(cond);
    }

    /** Whether this toast showed since the test began (a later toast may already cover it). */
    public static boolean toast(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Starts the demo and waits for init to end, either way. */
    public MainActivity start() throws Exception {
        sdk.start();
        // setup() takes the activity through create, start and resume; init finishes on another
        // thread, so either result toast is polled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> toast("初始化成功！") || toast("初始化失败！"));
        return main;
    }

    /** The demo's login button, which opens the platform's login screen. */
    public LoginActivity loginScreen() {
        main.findViewById(R.id.loginButton).performClick();
        // The started intent is only recorded, so the login activity is built from it here; any
        // other target class fails the assertion.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    public static LoginView view(Activity login) {
        // The platform screens place their LoginView as the first child of the content frame.
        return (LoginView) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types the account on the login screen and logs in. */
    public static void typeAndLogin(Activity login, String user, String pwd) {
        view(login).getAccountEt().setText(user);
        view(login).getPwdEt().setText(pwd);
        view(login).getLoginBtn().performClick();
    }

    /** The platform's float icon (the last one CwPlatform made), or null. */
    public static View floatView() throws Exception {
        Object window = field(CwPlatform.getInstance(), CwPlatform.class, "floatWindow");
        // Null both before CwPlatform has made a float window and when that window has no
        // floatView.
        return window == null ? null : (View) field(window, FloatWindow2.class, "floatView");
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, which is why callers pass the
        // declaring class explicitly.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Starts the demo, registers the account at the platform and logs in with it up to the demo's success. */
    public void loggedIn(String user, String pwd) throws Exception {
        start();
        platform.account.register(user, pwd);
        typeAndLogin(loginScreen(), user, pwd);
        waitFor(() -> toast("登入成功\n加载数据角色！"));
        // Idling lets posted UI updates, such as hiding the login button, land before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.loginButton).getVisibility() != View.VISIBLE);
    }
}
