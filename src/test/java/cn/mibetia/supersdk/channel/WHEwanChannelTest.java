/*
 * Drives the demo's MainActivity end to end on the WH-Ewan channel. Each test builds a fresh
 * WHEwanDemo, which resets the SDK and platform singletons and registers the app with both
 * servers. The test then clicks the demo's buttons or the platform's screens and checks toasts,
 * view visibility, the float icon and what the platform server recorded. Results arrive from
 * background threads, so they are polled with waitFor. The main looper is idled by hand wherever a
 * posted UI change must land before an assertion. tearDown must run after every test so the SDK
 * server on the fixed port is stopped before the next test creates another.
 */
package cn.mibetia.supersdk.channel;

import static cn.mibetia.supersdk.channel.WHEwanDemo.toast;
import static cn.mibetia.supersdk.channel.WHEwanDemo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;

import com.cw.platform.activity.AccountSettingActivity;
import com.cw.platform.activity.PlatformActivity;
import com.cw.platform.activity.PlatformScreensTest;

import com.cw.platform.open.CwPlatform;
import com.cw.platform.layout.TopBarLayout;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The demo's jobs on the WH-Ewan channel (com.cw.platform), from MainActivity, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WHEwanChannelTest {
    WHEwanDemo demo;

    @Before
    public void setUp() throws Exception {
        // A new demo per test: its constructor resets the SDK and platform singletons and clears
        // the channel's cached instance, so no test sees another's init or login.
        demo = new WHEwanDemo();
    }

    @After
    public void tearDown() throws Exception {
        // stop settles background work before stopping the SDK server, so no request from this
        // test is still running when the server goes away.
        demo.stop();
    }

    @Test
    public void initPassesTheUnionAppToThePlatform() throws Exception {
        demo.start();
        assertTrue(toast("初始化成功！"));
        assertEquals(View.VISIBLE, demo.main.findViewById(R.id.loginButton).getVisibility());
        assertTrue(CwPlatform.getInstance().isInitSuc());
        // The platform server logs each request by code; the first one under 120020 must name APP
        // as its appid, showing which app init passed on to the platform.
        assertEquals(WHEwanDemo.APP, demo.platform.requests(120020).get(0).get("appid"));
    }

    @Test
    public void loginWithRegisteredAccountDoesUnionLogin() throws Exception {
        demo.loggedIn("player01", "secret01");
        // Only the first five characters of the union openid are compared; substring throws if the
        // openid is shorter than five characters.
        assertEquals("1057_", SuperSdkUtil.getLogin(demo.main).getOpenid().substring(0, 5));
        assertEquals("player01", SuperSdkUtil.getLogin(demo.main).getUsername());
        // A successful login must leave the platform's float icon both attached to a window and
        // visible.
        View icon = WHEwanDemo.floatView();
        assertTrue(icon.isAttachedToWindow());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void initRefusedByThePlatform() throws Exception {
        // APP is registered at the platform again with a key other than the union key, and this
        // happens before start() so that init meets the mismatch.
        demo.platform.addApp(WHEwanDemo.APP, "not-the-union-key");
        demo.start();
        assertTrue(toast("初始化失败！"));
        // On a failed init the login button stays hidden.
        assertEquals(View.GONE, demo.main.findViewById(R.id.loginButton).getVisibility());
        assertFalse(CwPlatform.getInstance().isInitSuc());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        demo.start();
        demo.platform.account.register("player01", "secret01");
        Activity login = demo.loginScreen();
        WHEwanDemo.typeAndLogin(login, "player01", "wrong-pass");
        waitFor(() -> toast("账号或密码错误."));
        // The login screen stays open after the server's error, and neither an SDK login nor a
        // float icon appears.
        assertFalse(login.isFinishing());
        assertNull(SuperSdkUtil.getLogin(demo.main));
        assertNull(WHEwanDemo.floatView());
    }

    @Test
    public void closingTheLoginScreenCancels() throws Exception {
        demo.start();
        Activity login = demo.loginScreen();
        // The left button of the login screen's top bar closes the screen, and the demo then shows
        // its cancel toast.
        WHEwanDemo.view(login).getLeftBtn().performClick();
        assertTrue(login.isFinishing());
        waitFor(() -> toast("取消登入"));
        assertNull(SuperSdkUtil.getLogin(demo.main));
    }

    @Test
    public void logoutInThePlatformsAccountCentreSendsTheGameBackToLogin() throws Exception {
        demo.loggedIn("player01", "secret01");
        demo.main.findViewById(R.id.entryplatformBtn).performClick();
        // Robolectric records a started intent instead of launching it, so the test builds
        // PlatformActivity itself from that intent and switches to its account tab.
        Intent intent = shadowOf(demo.main).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), intent.getComponent().getClassName());
        AccountSettingActivity centre = PlatformScreensTest.tab(
                Robolectric.buildActivity(PlatformActivity.class, intent).setup().get(), "tab_account", AccountSettingActivity.class);
        // The account centre keeps its content in a private field named view; it is read by
        // reflection and cast to AccountManageView to reach the exit button.
        View exit = (View) WHEwanDemo.field(centre, AccountSettingActivity.class, "view");
        ((com.cw.platform.ui.AccountManageView) exit).getExitBtn().performClick();
        assertTrue(centre.isFinishing());
        waitFor(() -> toast("游戏弹出登入页面"));
        // The logout reaches the platform server from a background thread, hence the polling;
        // afterwards the login button shows again and the channel reports no login.
        waitFor(() -> demo.platform.account.logouts.contains("player01"));
        assertEquals(View.VISIBLE, demo.main.findViewById(R.id.loginButton).getVisibility());
        assertFalse(SuperThirdSdkOfWHEwan.getInstance().isLoginSuc());
    }

    @Test
    public void exitReleasesThePlatformSession() throws Exception {
        demo.loggedIn("player01", "secret01");
        demo.main.findViewById(R.id.exitBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The exit button only opens a confirmation dialog; the test checks its message but never
        // presses OK.
        assertEquals("您确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
        // what the dialog's OK does before it ends the process
        SuperPlatform.getInstance().exit(demo.main);
        // The platform server records player01's logout asynchronously.
        waitFor(() -> demo.platform.account.logouts.contains("player01"));
    }

    @Test
    public void pauseHidesOrRecyclesTheFloatPerConfig() throws Exception {
        // FLOAT_RECYCLE_CONFIG is read from the app's meta-data; with false, pause hides the icon
        // but leaves it attached.
        demo.meta.putString("FLOAT_RECYCLE_CONFIG", "false");
        demo.loggedIn("player01", "secret01");
        View icon = WHEwanDemo.floatView();
        demo.controller.pause();
        // Pause posts its change to the main looper, which must be idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, icon.getVisibility());
        assertTrue(icon.isAttachedToWindow());
        // After switching the config to true, SuperPlatform.onCreate runs again before resume so
        // the new value is in force; pause then detaches the icon from its window.
        demo.meta.putString("FLOAT_RECYCLE_CONFIG", "true");
        SuperPlatform.getInstance().onCreate(demo.main);
        demo.controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // floatView is read again after resume because the shown icon may be a different view from
        // before.
        View shown = WHEwanDemo.floatView();
        assertEquals(View.VISIBLE, shown.getVisibility());
        demo.controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isAttachedToWindow());
    }

    @Test
    public void oneFloatIconAfterLoginAndResume() throws Exception {
        demo.meta.putString("FLOAT_RECYCLE_CONFIG", "false");
        demo.loggedIn("player01", "secret01");
        // A pause and resume after login must not add a second icon.
        demo.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View icon = WHEwanDemo.floatView();
        List<View> floats = new ArrayList<View>();
        // WindowManagerGlobal's private mViews holds every view added to a window in this process.
        // Every TopBarLayout among them counts as a float icon, and the list must be exactly the
        // current icon.
        for (View v : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (v instanceof TopBarLayout) {
                floats.add(v);
            }
        }
        assertEquals(Arrays.asList(icon), floats);
        assertEquals(View.VISIBLE, icon.getVisibility());
        demo.controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Even with only one icon, pause still hides it.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void roleDataReachesThePlatform() throws Exception {
        demo.loggedIn("player01", "secret01");
        demo.main.findViewById(R.id.collectGameCreateRoleDataBtn).performClick();
        demo.main.findViewById(R.id.collectGameRoleEntryDataBtn).performClick();
        waitFor(() -> demo.platform.account.roles.size() == 2);
        // each request goes on its own thread: find the created role by its level
        Map<String, String> created = demo.platform.account.roles.get(0);
        Map<String, String> entered = demo.platform.account.roles.get(1);
        // The created role is sent with level 0 and the entry with level 119. If roles arrived as
        // [level 119, level 0], the two are swapped so created takes the second and entered the
        // first.
        if (!"0".equals(created.get("level"))) {
            created = entered;
            entered = demo.platform.account.roles.get(0);
        }
        assertEquals("superSdkDemo测试", created.get("rolename"));
        assertEquals("1", created.get("serverid"));
        assertEquals("0", created.get("level"));
        assertEquals("119", entered.get("level"));
    }

    @Test
    public void switchAccountRecyclesTheFloatThenLogsInAnother() throws Exception {
        // With SWITCH_RECYCLE_FLOAT_CONFIG true, switching account detaches the float icon.
        demo.meta.putString("SWITCH_RECYCLE_FLOAT_CONFIG", "true");
        demo.loggedIn("player01", "secret01");
        View icon = WHEwanDemo.floatView();
        demo.main.findViewById(R.id.switchaccountBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(icon.isAttachedToWindow());
        waitFor(() -> toast("游戏弹出登入页面"));
        waitFor(() -> demo.platform.account.logouts.contains("player01"));
        assertEquals(View.VISIBLE, demo.main.findViewById(R.id.loginButton).getVisibility());
        demo.platform.account.register("player02", "secret02");
        // Clears the first login's toasts; otherwise toast() would still find the earlier success
        // text and the wait below would pass at once.
        org.robolectric.shadows.ShadowToast.reset();
        WHEwanDemo.typeAndLogin(demo.loginScreen(), "player02", "secret02");
        waitFor(() -> toast("登入成功\n加载数据角色！"));
        assertEquals("player02", SuperSdkUtil.getLogin(demo.main).getUsername());
    }
}
