/*
 * Drives the platform's account screens end to end under Robolectric against a PlatformServer
 * running inside the test, checking both what the screens show and what the server recorded. setUp
 * resets the platform, registers the app, builds a host activity, waits for initSDK to report
 * success, and routes every login through the listener into the shared `login` reference. Flows
 * start from the host through openLogin or accountCentre, next builds whichever activity the
 * previous screen started, waitFor pumps the main looper until a condition holds, and pressOk
 * confirms result dialogs. Third-party logins go through authorize, which replays the
 * authorization page's redirects through its WebViewClient.
 */
package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwPlatformTest;
import com.cw.platform.ui.AccountManageView;
import com.cw.platform.ui.BindPhoneLayout;
import com.cw.platform.ui.ForgetPasswordView;
import com.cw.platform.ui.IAroundView;
import com.cw.platform.ui.LoginView;
import com.cw.platform.ui.ModifyPwdLayout;
import com.cw.platform.ui.PwdResetView;
import com.cw.platform.ui.ResetPasswordView;
import com.cw.platform.ui.ResetPwdView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cwserver.AccountProtocols;
import cwserver.PlatformServer;

/** The platform's account jobs (password, phone, account centre, third-party logins) against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used both as the app id registered with the server and as the id passed to initSDK, together
     * with the same key string in both calls.
     */
    static final String APP = "10086";
    /**
     * Serves as both the bound phone and the forgotten-password phone;
     * server.phone.lastCode(PHONE) reads whatever code the server last sent to it.
     */
    static final String PHONE = "13800138000";
    PlatformServer server;
    Activity host;
    /**
     * Filled by the login listener from setUp; tests that log in a second time clear it first,
     * because logIn only waits for a non-null value and would otherwise return at once on the
     * earlier login.
     */
    final AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();

    @Before
    public void setUp() throws Exception {
        // Runs first so that platform state left by an earlier test, such as a cached session or
        // listeners, does not carry into this one.
        CwPlatformTest.resetPlatform();
        server = PlatformServer.shared().addApp(APP, "key-10086");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // initSDK reports its result through a callback rather than a return value, so the code is
        // held here and polled by waitFor.
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, APP, "key-10086", 1, "10000", new CwCallbackListener() {
            public void callback(int c) {
                code.set(c);
            }
        });
        waitFor(() -> code.get() != null);
        assertEquals(CwErrorCode.CW_SUCCESS, (int) code.get());
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
    }

    /**
     * Polls cond for up to 20 seconds, idling the main looper and sleeping 10 ms between checks so
     * that posted callbacks and results from other threads get delivered. On timeout the final
     * assertion fails with the latest toast text, which usually names the error the screen
     * reported.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), cond.getAsBoolean());
    }

    /** Screens refuse a second click within 800 ms. */
    static void resetClickGuard() throws Exception {
        // Sets ClickGuard's static lastClick back to 0 through reflection, so the next click is
        // not refused as coming within 800 ms of an earlier one; tests call this just before a
        // button that follows other clicks closely.
        java.lang.reflect.Field f = com.cw.platform.util.ClickGuard.class.getDeclaredField("lastClick");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    /**
     * Compares only the latest toast, so a matching toast that has since been replaced by another
     * no longer counts.
     */
    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    static <V> V content(Activity a) {
        // Each screen's view is the first child of android.R.id.content; the unchecked cast takes
        // the caller's target type, so a wrong type fails with ClassCastException at the call
        // site.
        return (V) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The activity that `from` started (waiting for it), built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<Intent>();
        // The supplier both checks and fills `started`: getNextStartedActivity consumes the
        // intent, so once one is caught the first operand short-circuits and the queue is not
        // polled again.
        waitFor(() -> started.get() != null || (started.getAndSet(shadowOf(from).getNextStartedActivity())) != null);
        // Compares the started component's class name before building it, so a flow that opened
        // the wrong screen fails here rather than later with a cast error.
        assertEquals(cls.getName(), started.get().getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.get()).setup().get();
    }

    /** A shown dialog (not a progress one) with this message, its button pressed. */
    static void pressOk(String message) throws InterruptedException {
        // Waits until the latest alert dialog carries exactly this message; progress dialogs shown
        // in between have other messages and are passed over.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the click so the button's handler, such as finishing or starting the next
        // screen, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    LoginActivity openLogin() throws InterruptedException {
        CwPlatform.getInstance().cwLoginView(host);
        return next(host, LoginActivity.class);
    }

    void logIn(String user, String pwd) throws InterruptedException {
        LoginActivity a = openLogin();
        LoginView v = content(a);
        // A null user leaves the account field as the screen filled it in, which lets a test check
        // the prefilled account.
        if (user != null) {
            v.getAccountEt().setText(user);
        }
        v.getPwdEt().setText(pwd);
        v.getLoginBtn().performClick();
        waitFor(() -> login.get() != null);
    }

    AccountProtocols.Account player(String phone) {
        // Registers player01 with password secret01 on the server and then sets the phone directly
        // on the record; null means no phone is bound.
        AccountProtocols.Account a = server.account.register("player01", "secret01");
        a.phone = phone;
        return a;
    }

    /** The account centre, the platform's account tab, opened from the platform's entry while logged in. */
    AccountSettingActivity accountCentre() throws InterruptedException {
        CwPlatform.getInstance().enterCwPlatformView(host);
        // PlatformScreensTest.tab selects tab_account and asserts which activity the tab hosts;
        // with a login this must be AccountSettingActivity.
        return PlatformScreensTest.tab(next(host, PlatformActivity.class), "tab_account", AccountSettingActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCodeThenLogsIn() throws Exception {
        player(PHONE);
        LoginActivity a = openLogin();
        ((LoginView) content(a)).getForgetPwdTv().performClick();
        ForgetPwdActivity forget = next(a, ForgetPwdActivity.class);
        PwdResetView f = content(forget);
        f.getAccountEt().setText("player01");
        f.getPhoneEt().setText(PHONE);
        f.getCodeBtn().performClick();
        // The code only becomes readable from the server once this toast confirms the send went
        // through.
        waitFor(() -> toast("验证码已发送."));
        // Takes the code the server stored for PHONE, as the user would read it from the SMS.
        f.getCodeEt().setText(server.phone.lastCode(PHONE));
        f.getSureBtn().performClick();
        ResetPwdActivity reset = next(forget, ResetPwdActivity.class);
        ResetPasswordView r = content(reset);
        r.getNewPwdEt().setText("newpass1");
        r.getRenewPwdEt().setText("newpass1");
        r.getFinishBtn().performClick();
        pressOk("重置密码成功.");
        assertTrue(reset.isFinishing());
        assertEquals("newpass1", server.account.accounts.get("player01").password);

        // the login screen offers the phone as the account; it logs in with the new password
        logIn(null, "newpass1");
        assertEquals("player01", login.get().getUsername());
    }

    @Test
    public void wrongPhoneCodeIsRefused() throws Exception {
        player(PHONE);
        LoginActivity a = openLogin();
        ((LoginView) content(a)).getForgetPwdTv().performClick();
        ForgetPwdActivity forget = next(a, ForgetPwdActivity.class);
        PwdResetView f = content(forget);
        f.getPhoneEt().setText(PHONE);
        f.getCodeBtn().performClick();
        waitFor(() -> toast("验证码已发送."));
        // Picks a code that surely differs from the one sent: "11111" if the sent code is "00000",
        // otherwise "00000".
        f.getCodeEt().setText("00000".equals(server.phone.lastCode(PHONE)) ? "11111" : "00000");
        f.getSureBtn().performClick();
        waitFor(() -> toast("输入的验证码不正确."));
        // The refusal must happen before any request with this id reaches the server, no further
        // screen may start, and the password stays unchanged.
        assertEquals(0, server.requests(100018).size());
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertEquals("secret01", server.account.accounts.get("player01").password);
    }

    @Test
    public void codeForAPhoneTheAccountDoesNotHaveIsRefused() throws Exception {
        player(PHONE);
        LoginActivity a = openLogin();
        ((LoginView) content(a)).getForgetPwdTv().performClick();
        PwdResetView f = content(next(a, ForgetPwdActivity.class));
        f.getAccountEt().setText("player01");
        f.getPhoneEt().setText("13900139000");
        f.getCodeBtn().performClick();
        waitFor(() -> toast("账号未绑定手机."));
        // The refusal happens before any SMS is sent, so the server's SMS list stays empty.
        assertEquals(0, server.phone.sms.size());
    }

    @Test
    public void accountCentreShowsTheAccountAndOpensEachEntry() throws Exception {
        player(PHONE);
        logIn("player01", "secret01");
        AccountSettingActivity centre = accountCentre();
        AccountManageView v = content(centre);
        assertEquals("player01", v.getNameTv().getText().toString());
        assertEquals("已绑定", v.getBindState().getText().toString());
        v.getChangePwdLayout().performClick();
        // getNextStartedActivity consumes each intent, so every assertion sees only the activity
        // started by the click just before it.
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        v.getBindPhoneLayout().performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        v.getVoucherLayout().performClick();
        assertEquals(QueryVouchersActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        AtomicReference<Integer> logout = new AtomicReference<Integer>();
        CwPlatform.getInstance().setLogoutListener(c -> logout.set(c));
        v.getExitBtn().performClick();
        // The logout listener has already run by the time the click returns, so it is asserted at
        // once, while the server's logout record arrives later and needs waitFor.
        assertEquals(Integer.valueOf(CwErrorCode.CW_LOGOUT), logout.get());
        waitFor(() -> server.account.logouts.contains("player01"));
        assertTrue(!SessionCache.isLoggedIn(host));
    }

    @Test
    public void platformWithoutLoginOffersTheLoginScreenAsItsAccountTab() throws Exception {
        CwPlatform.getInstance().enterCwPlatformView(host);
        // Without a login the account tab hosts PlLoginActivity instead of the account centre.
        PlatformScreensTest.tab(next(host, PlatformActivity.class), "tab_account", PlLoginActivity.class);
    }

    @Test
    public void bindPhoneFromTheAccountCentre() throws Exception {
        player(null);
        logIn("player01", "secret01");
        AccountSettingActivity centre = accountCentre();
        assertEquals("未绑定", ((AccountManageView) content(centre)).getBindState().getText().toString());
        ((AccountManageView) content(centre)).getBindPhoneLayout().performClick();
        BindPhoneActivity bind = next(centre, BindPhoneActivity.class);
        BindPhoneLayout b = content(bind);
        b.getPhoneNumEt().setText(PHONE);
        b.getGetCodeBtn().performClick();
        waitFor(() -> toast("验证码已发送."));
        b.getCodeNumEt().setText(server.phone.lastCode(PHONE));
        resetClickGuard();
        b.getBindBtn().performClick();
        // The expected message joins the account name and the phone with a newline.
        pressOk("账号player01已经成功绑定\n手机" + PHONE);
        assertEquals(PHONE, server.account.accounts.get("player01").phone);
        assertTrue(SessionCache.getLogin(host).isBandPhoneFlag());
        // Confirming the dialog starts a fresh AccountSettingActivity, which must now show the
        // bound state.
        assertEquals("已绑定", ((AccountManageView) content(next(bind, AccountSettingActivity.class))).getBindState().getText().toString());
    }

    /**
     * Shared setup for the password tests: a player without a phone logs in, opens the
     * change-password screen from the account centre, types the old password and the new one
     * twice, and clicks finish; the caller waits for the outcome.
     */
    ModifyPwdLayout changePassword(String oldPwd, String newPwd) throws Exception {
        player(null);
        logIn("player01", "secret01");
        AccountSettingActivity centre = accountCentre();
        ((AccountManageView) content(centre)).getChangePwdLayout().performClick();
        ModifyPwdLayout m = content(next(centre, ChangePwdActivity.class));
        m.getOldPwdEt().setText(oldPwd);
        m.getNewPwdEt().setText(newPwd);
        m.getRenewPwdEt().setText(newPwd);
        resetClickGuard();
        m.getFinishBtn().performClick();
        return m;
    }

    @Test
    public void changePasswordFromTheAccountCentre() throws Exception {
        changePassword("secret01", "changed1");
        pressOk("修改密码成功.");
        assertEquals("changed1", server.account.accounts.get("player01").password);
        // the new password logs in
        login.set(null);
        logIn("player01", "changed1");
    }

    @Test
    public void changePasswordWithAWrongOldOneIsRefused() throws Exception {
        changePassword("wrongold", "changed1");
        waitFor(() -> toast("原始密码错误."));
        // The refused change must leave the server's stored password as it was.
        assertEquals("secret01", server.account.accounts.get("player01").password);
    }

    /** Plays the browser: the user names their account on the service's page, then redirects are followed as a WebView does. */
    void authorize(Activity a, String account) throws Exception {
        // Takes the URL the page last loaded and appends the account, then runs at most 5 hops;
        // each hop offers the URL to shouldOverrideUrlLoading, stops once the page finishes or
        // starts an activity, reports onPageStarted, and fetches only URLs on the test server.
        WebView web = ((IAroundView) content(a)).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl() + "&account=" + account;
        BooleanSupplier done = () -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null;
        for (int hop = 0; hop < 5 && !done.getAsBoolean(); hop++) {
            client.shouldOverrideUrlLoading(web, url);
            if (done.getAsBoolean()) {
                break;
            }
            client.onPageStarted(web, url, null);
            if (!url.startsWith(server.base)) {
                break;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed automatically, so each Location hop passes through the
            // client callbacks as it would in a WebView.
            c.setInstanceFollowRedirects(false);
            // Only a 3xx status yields a next URL; any other status ends the loop after
            // onPageFinished.
            String next = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
            c.disconnect();
            client.onPageFinished(web, url);
            if (next == null) {
                break;
            }
            url = next;
        }
        // Fails if the hops did not lead the page to finish or start another screen.
        waitFor(done);
    }

    /** Logs in through a third-party button of the login screen and its authorization page; returns the account. */
    AccountProtocols.Account thirdPartyLogin(java.util.function.Function<LoginView, android.view.View> button,
            Class<? extends Activity> page, String account) throws Exception {
        LoginActivity a = openLogin();
        assertEquals(android.view.View.VISIBLE, button.apply(content(a)).getVisibility());
        button.apply(content(a)).performClick();
        // The authorization page is built by hand from the captured intent so that its result can
        // be fed back to the login screen.
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity auth = Robolectric.buildActivity(page, started).setup().get();
        authorize(auth, account);
        // The two activities are built separately, so the authorization page's result code and
        // intent are handed to the login screen by hand.
        shadowOf(a).receiveResult(started, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        waitFor(() -> login.get() != null);
        // The username from the listener must name a server account, and that account's session id
        // must match the session cached on the device.
        AccountProtocols.Account linked = server.account.accounts.get(login.get().getUsername());
        assertNotNull(linked);
        assertNotNull(linked.sessionId);
        assertEquals(linked.sessionId, SessionCache.getLogin(a).getSessionId());
        assertNotNull(login.get().getToken());
        return linked;
    }

    @Test
    public void qqLogin() throws Exception {
        AccountProtocols.Account a = thirdPartyLogin(LoginView::getQqIv, QQActivity.class, "qquser1");
        assertTrue(a.username.startsWith("qq"));
        // the same QQ user logs in to the same account again
        login.set(null);
        // Equal records show that the second login mapped to the same account rather than creating
        // a new one.
        assertEquals(a, thirdPartyLogin(LoginView::getQqIv, QQActivity.class, "qquser1"));
    }

    @Test
    public void weiboLogin() throws Exception {
        assertTrue(thirdPartyLogin(LoginView::getWeiboIv, WeiboActivity.class, "wbuser1").username.startsWith("weibo"));
    }

    @Test
    public void iAroundLogin() throws Exception {
        assertTrue(thirdPartyLogin(LoginView::getIaroundIv, IAroundActivity.class, "iauser1").username.startsWith("iaround"));
        AccountManageView v = content(accountCentre());
        // After an iAround login the account centre shows its login-type icon.
        assertEquals(android.view.View.VISIBLE, v.getLoginTypeIv().getVisibility());
    }

    @Test
    public void platformTabQqLoginHandsTheGrantToItsLoginScreen() throws Exception {
        // the platform's account tab shows PlLoginActivity while no one is logged in
        PlLoginActivity pl = Robolectric.buildActivity(PlLoginActivity.class).setup().get();
        ((com.cw.platform.ui.LoginView2) content(pl)).getQqIv().performClick();
        QQActivity qq = next(pl, QQActivity.class);
        authorize(qq, "qquser2");
        // The QQ page starts PlLoginActivity again, and building it processes the grant and logs
        // in.
        next(qq, PlLoginActivity.class);
        waitFor(() -> SessionCache.isLoggedIn(host));
        AccountProtocols.Account a = server.account.accounts.get(SessionCache.getLogin(host).getUsername());
        assertEquals(a.sessionId, SessionCache.getLogin(host).getSessionId());
    }

    @Test
    public void closingTheAuthorizationPageCancels() throws Exception {
        LoginActivity a = openLogin();
        ((LoginView) content(a)).getQqIv().performClick();
        QQActivity qq = next(a, QQActivity.class);
        ((IAroundView) content(qq)).getBackBtn().performClick();
        assertTrue(qq.isFinishing());
        // Going back closes the page without any request with this id reaching the server.
        assertEquals(0, server.requests(110005).size());
    }

    @Test
    public void aForgedTokenIsRefused() throws Exception {
        LoginActivity a = openLogin();
        ((LoginView) content(a)).getQqIv().performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        QQActivity qq = Robolectric.buildActivity(QQActivity.class, started).setup().get();
        WebViewClient client = shadowOf(((IAroundView) content(qq)).getWebView()).getWebViewClient();
        client.onPageStarted(((IAroundView) content(qq)).getWebView(), server.base + "/oauth/qq/return#&access_token=forged&openid=ABC", null);
        client.onPageStarted(((IAroundView) content(qq)).getWebView(), "auth://tauth.qq.com/", null);
        shadowOf(a).receiveResult(started, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        waitFor(() -> toast("access token check failed"));
        assertNull(login.get());
        assertEquals(0, server.requests(110005).size());
    }

    @Test
    public void platformTabForgottenPasswordResetsAndReturnsToItsLogin() throws Exception {
        player(PHONE);
        // the platform's account tab shows PlLoginActivity while no one is logged in
        PlLoginActivity pl = Robolectric.buildActivity(PlLoginActivity.class).setup().get();
        // its remember-password box shows whether it is checked
        android.widget.CheckBox remember = ((com.cw.platform.ui.LoginView2) content(pl)).getAccountCb();
        // The current state drawable is captured so that the change after toggling shows the box
        // renders its checked state.
        android.graphics.drawable.Drawable shown = remember.getBackground().getCurrent();
        remember.setChecked(!remember.isChecked());
        assertNotSame(shown, remember.getBackground().getCurrent());
        ((com.cw.platform.ui.LoginView2) content(pl)).getForgetPwdTv().performClick();
        PlForgetPwdActivity forget = next(pl, PlForgetPwdActivity.class);
        ForgetPasswordView f = content(forget);
        f.getAccountEt().setText("player01");
        f.getPhoneEt().setText(PHONE);
        f.getCodeBtn().performClick();
        waitFor(() -> toast("验证码已发送."));
        f.getCodeEt().setText(server.phone.lastCode(PHONE));
        f.getSureBtn().performClick();
        PlResetPwdActivity reset = next(forget, PlResetPwdActivity.class);
        ResetPwdView r = content(reset);
        r.getNewPwdEt().setText("newpass2");
        r.getRenewPwdEt().setText("newpass2");
        r.getFinishBtn().performClick();
        pressOk("重置密码成功.");
        // This flow returns to PlLoginActivity after the reset instead of just finishing.
        assertEquals(PlLoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass2", server.account.accounts.get("player01").password);
    }

    @Test
    public void aResetScreenWithoutItsCodeCloses() throws Exception {
        // The intent carries only the phone extra and no code, so the screen finishes itself
        // during setup.
        Intent i = new Intent(host, ResetPwdActivity.class).putExtra(ResetPwdActivity.EXTRA_PHONE, PHONE);
        assertTrue(Robolectric.buildActivity(ResetPwdActivity.class, i).setup().get().isFinishing());
    }
}
