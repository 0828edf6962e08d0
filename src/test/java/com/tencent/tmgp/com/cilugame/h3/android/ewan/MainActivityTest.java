package com.tencent.tmgp.com.cilugame.h3.android.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.AliPayActivity;
import cn.mibetia.supersdk.channel.LoginActivity;
import cn.mibetia.supersdk.channel.SPUtil;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.core.ConfigManager;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.util.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The demo's jobs, from MainActivity's start, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app id registered with the server; initSuccessShowsLoginButton checks that the SDK
     * reports it as the union app id.
     */
    static final String APP = "YOUR_APP_ID_2";
    /**
     * A new server is created in setUp but is only started by start().
     */
    SdkServer server;
    MainActivity main;

    /** The demo's SDK state lives in singletons: start each test from a fresh SDK. */
    public static void resetSdk() throws Exception {
        for (Class<?> c : new Class<?>[] {SuperPlatform.class, SuperThirdSdk.class, ConfigManager.class,
                PrefsHelper.class, SPUtil.class}) {
            set(c, "instance", null);
        }
        set(SuperSdkUtil.class, "login", null);
        set(LoginActivity.class, "lastSelectedIndex", 0);
    }

    /**
     * Only static fields can be set, because the target object is null. setAccessible lets private
     * fields be set.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until cond holds, 20 s at most, then asserts it. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // The deadline is 20000 ms from the call; each pass idles the looper and sleeps 10 ms. The
        // condition is checked once more after the loop, so it may still become true on the final
        // pass; on timeout the assertion fails without a message.
        for (long end = System.currentTimeMillis() + 20000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    /**
     * Looks only at the latest toast; if no toast has been shown, equals on null gives false.
     */
    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        server = new SdkServer(18600);
    }

    @After
    public void tearDown() throws Exception {
        cn.mibetia.supersdk.BackgroundWork.settle();
        // Every test creates its server on the same port 18600, so the server is stopped after
        // each test.
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the demo's init starts here,
     * before any test waits.
     */
    void start(String signKey) throws Exception {
        server.addApp(APP, signKey).start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View view(int id) {
        return main.findViewById(id);
    }

    /**
     * A visible login button is the sign that init succeeded; initSuccessShowsLoginButton checks
     * the rest of that state.
     */
    void startInited() throws Exception {
        start("YOUR_SIGN_KEY_2");
        waitFor(() -> view(R.id.loginButton).getVisibility() == View.VISIBLE);
    }

    /** The test channel's login screen, started by the demo. */
    Activity channelLogin(int button) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(button).performClick();
        return login;
    }

    /**
     * The success toast only appears once the server has answered the login, so the method waits
     * for it.
     */
    void loggedIn() throws Exception {
        startInited();
        view(R.id.loginButton).performClick();
        channelLogin(R.id.ewan_supersdk_activity_login_left_btn);
        waitFor(() -> toast("登入成功\n加载数据角色！"));
    }

    @Test
    public void initSuccessShowsLoginButton() throws Exception {
        startInited();
        assertEquals(View.GONE, view(R.id.progressBarLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.mainContentLayout).getVisibility());
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(APP, SuperSdkUtil.getInit(main).getUnionappid());
    }

    @Test
    public void initRefusedHidesAllViewsAndSwitchesInitAddress() throws Exception {
        // The server refuses init for a sign key other than the one the app was registered with.
        // After that, init_url_flag holds 1.
        start("ANOTHER_KEY");
        waitFor(() -> toast("初始化失败！"));
        assertEquals(View.GONE, view(R.id.loginButton).getVisibility());
        assertEquals(View.GONE, view(R.id.progressBarLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.mainContentLayout).getVisibility());
        assertNull(SuperSdkUtil.getInit(main));
        assertEquals(1, PrefsHelper.getInstance(main).getInt("init_url_flag", 0));
    }

    @Test
    public void loginWithTestAccountLoadsTheGame() throws Exception {
        loggedIn();
        // The left button logs in the first test account, Ewan10000, whose openid starts with
        // "1055_".
        assertTrue(SuperSdkUtil.getLogin(main).getOpenid().startsWith("1055_"));
        assertEquals("Ewan10000", SuperSdkUtil.getLogin(main).getUsername());
        assertEquals("模拟加载数据角色中，请稍候...", ((TextView) view(R.id.textView1)).getText().toString());
        // idleFor moves Robolectric's clock forward 5 s, so the delayed end of loading runs
        // without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, view(R.id.mainContentLayout).getVisibility());
    }

    @Test
    public void loginCancelAndFail() throws Exception {
        startInited();
        view(R.id.loginButton).performClick();
        // Cancel finishes the channel screen and shows its toast at once, and the right button's
        // failure is also shown without waiting. The third login is tried after the server has
        // stopped, so the left button's path fails when it reaches the server; only the message
        // prefix is checked, and String.valueOf turns a missing toast into "null".
        assertTrue(channelLogin(R.id.ewan_supersdk_activity_login_center_btn).isFinishing());
        assertEquals("取消登入", ShadowToast.getTextOfLatestToast());
        view(R.id.loginButton).performClick();
        channelLogin(R.id.ewan_supersdk_activity_login_right_btn);
        assertEquals("登入失败\n\nmsg = 登入失败", ShadowToast.getTextOfLatestToast());
        server.stop();
        view(R.id.loginButton).performClick();
        channelLogin(R.id.ewan_supersdk_activity_login_left_btn);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登入失败\n\nmsg = "));
    }

    @Test
    public void switchAccount() throws Exception {
        loggedIn();
        String before = SuperSdkUtil.getLogin(main).getOpenid();
        view(R.id.switchaccountBtn).performClick();
        Activity login = channelLogin(R.id.button_switchaccount);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the fourth account, so after the switch the username becomes Ewan10003 rather
        // than Ewan10000.
        shadowOf(pick).clickOnItem(3);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the choice relabel the left button as "切换成功" before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("切换成功", ((Button) login.findViewById(R.id.ewan_supersdk_activity_login_left_btn)).getText());
        login.findViewById(R.id.ewan_supersdk_activity_login_left_btn).performClick();
        waitFor(() -> toast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！"));
        assertEquals("Ewan10003", SuperSdkUtil.getLogin(main).getUsername());
        assertFalse(before.equals(SuperSdkUtil.getLogin(main).getOpenid()));
        assertEquals("模拟重新加载数据角色中，请稍候...", ((TextView) view(R.id.textView1)).getText().toString());
    }

    @Test
    public void payOpensTheOrderPageAndItsCallbackCompletes() throws Exception {
        loggedIn();
        ((EditText) view(R.id.priceEt)).setText("6");
        view(R.id.payBtn).performClick();
        // The order comes from the server off the main thread, so the test waits until an activity
        // start is pending. Peeking leaves the intent queued for the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        String orderno = intent.getStringExtra(AliPayActivity.orderno_key);
        Map<String, String> order = server.orders.get(orderno);
        // A price of 6 is recorded as "6.0" and as a product number of 60.
        assertEquals("6.0", order.get("price"));
        assertEquals("60", order.get("productnumber"));
        assertEquals(SuperSdkUtil.getLogin(main).getOpenid(), order.get("openid"));
        Activity pay = Robolectric.buildActivity(AliPayActivity.class, intent).setup().get();
        WebView web = find(pay.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18600/pay?orderno=" + orderno + "&amount=6.0", shadowOf(web).getLastLoadedUrl());
        // Stands in for the page navigating to /pay/done by calling the WebViewClient directly; no
        // page is loaded. The client then shows the success toast and finishes the pay screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://127.0.0.1:18600/pay/done?orderno=" + orderno);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payOfEmptyOrZeroPriceMakesNoOrder() throws Exception {
        startInited();
        // Both an empty price and a zero price are refused before any request, so the toast is
        // checked with no wait; the reset makes sure the toast came from this pass.
        for (String price : new String[] {"", "0"}) {
            ShadowToast.reset();
            ((EditText) view(R.id.priceEt)).setText(price);
            view(R.id.payBtn).performClick();
            assertEquals("支付金额有误！", ShadowToast.getTextOfLatestToast());
        }
        // The sleep and idle give any stray request time to land before the test checks that no
        // order was made and no activity was started.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.orders.isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payBeforeLoginIsRefusedByTheServer() throws Exception {
        startInited();
        ((EditText) view(R.id.priceEt)).setText("6");
        view(R.id.payBtn).performClick();
        // Without a login the server refuses the order, and the demo shows the failure toast.
        waitFor(() -> toast("支付失败！"));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void collectCreateRoleAndLoginRoleReachTheServer() throws Exception {
        loggedIn();
        view(R.id.collectGameCreateRoleDataBtn).performClick();
        view(R.id.collectGameRoleEntryDataBtn).performClick();
        // The two reports may reach the server in either order, so the next lines sort them by
        // type: "1" is role creation and the other is role login.
        waitFor(() -> server.roles.size() == 2);
        Map<String, String> create = server.roles.get(0).get("type").equals("1") ? server.roles.get(0) : server.roles.get(1);
        Map<String, String> login = create == server.roles.get(0) ? server.roles.get(1) : server.roles.get(0);
        assertEquals("0", create.get("level"));
        assertEquals("2", login.get("type"));
        assertEquals("119", login.get("level"));
        assertEquals("superSdkDemo测试", login.get("rolename"));
        assertEquals("益玩测试服", login.get("servername"));
        assertEquals("12000", login.get("roleid"));
    }

    @Test
    public void jobsTheChannelLacksAreGreyed() throws Exception {
        startInited();
        // The test channel lacks these two features, so their buttons get the suffix, turn grey
        // and stop taking clicks. Switch account stays enabled, with its plain label.
        for (int id : new int[] {R.id.entryplatformBtn, R.id.nearbyUserBtn}) {
            Button b = (Button) view(id);
            assertTrue(b.getText().toString().endsWith("(不可用状态)"));
            assertEquals(Color.GRAY, b.getCurrentTextColor());
            assertFalse(b.isClickable());
        }
        assertEquals("切换帐号", ((Button) view(R.id.switchaccountBtn)).getText().toString());
    }

    @Test
    public void exitButtonAndBackKeyShowTheGamesExitDialog() throws Exception {
        startInited();
        view(R.id.exitBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
        // The neutral button only closes the dialog. The back key is then consumed (onKeyDown
        // returns true) and shows the dialog again without finishing the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void activityResultReachesTheChannel() throws Exception {
        startInited();
        // The demo passes the result on to the channel, which logs it. RESULT_OK is -1, which is
        // why the log text reads "resultCode = -1".
        main.onActivityResult(7, Activity.RESULT_OK, new Intent());
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperThirdSdk")) {
            seen |= item.msg.contains("onActivityResult requestCode = 7 resultCode = -1");
        }
        assertTrue(seen);
    }

    /** The first view of that type in the tree, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
