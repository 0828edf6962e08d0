/*
 * Runs CwPlatform's public entries (initSDK, the login and register screens, server choice, logout
 * and role data) from a bare host Activity. Each test checks both what the listeners receive and
 * what the server recorded. resetPlatform clears the platform's singletons and statics by
 * reflection and is shared with PlatformScreensTest, so every test starts uninitialised and logged
 * out. Screens are reached by taking the Intent the platform started, building that activity with
 * Robolectric, and pulling its custom view out of android.R.id.content. Replies are awaited with
 * waitFor on listener results, toasts or server state.
 */
package com.cw.platform.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cw.platform.activity.ChannelActivity;
import com.cw.platform.activity.LoginActivity;
import com.cw.platform.activity.RegisterActivity;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.ui.LoginView;
import com.cw.platform.ui.RegisterView2;
import com.cw.platform.ui.ServerSelectView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ProtocolUrls;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cwserver.PlatformServer;

/** CwPlatform's jobs driven from a test Activity, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CwPlatformTest {
    /**
     * The same pair is registered in setUp; init(KEY) passes it, while init with any other key is
     * refused.
     */
    static final String APP = "10086";
    static final String KEY = "key-10086";
    PlatformServer server;
    Activity host;

    /** The platform keeps its state in singletons and statics: start each test from a fresh platform. */
    public static void resetPlatform() throws Exception {
        set(CwPlatform.class, "instance", null);
        set(PreferenceHelper.class, "instance", null);
        for (String f : new String[] {"login", "channels", "serverId", "initInfo"}) {
            set(SessionCache.class, f, null);
        }
        set(com.cw.platform.util.ClickGuard.class, "lastClick", 0L);
        set(com.cw.platform.floating.FloatWindow.class, "live", null);
        // ProtocolUrls keeps its own cache, which is cleared through its method rather than by
        // reflection.
        ProtocolUrls.clearCache();
    }

    /**
     * Writes a static field whatever its access; the null target passed to set works only because
     * the field is static.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Every asynchronous step here ends in this call; the tests rely on it returning once cond is
     * true.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest.waitFor(cond);
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before the server entry and host are made, so neither meets leftover
        // platform state.
        resetPlatform();
        server = PlatformServer.shared().addApp(APP, KEY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs initSDK with the given key and returns the init listener's code. */
    int init(String signKey) throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, APP, signKey, 1, "10000", new CwCallbackListener() {
            public void callback(int c) {
                code.set(c);
            }
        });
        waitFor(() -> code.get() != null);
        return code.get();
    }

    @Test
    public void initActivatesOnceAndReportsSuccess() throws Exception {
        assertEquals(CwErrorCode.CW_SUCCESS, init(KEY));
        assertTrue(CwPlatform.getInstance().isInitSuc());
        // The first init makes one 100001 request and one 120020 request.
        assertEquals(1, server.requests(100001).size());
        assertEquals(1, server.requests(120020).size());
        // activation is kept: a second init only reports the version
        assertEquals(CwErrorCode.CW_SUCCESS, init(KEY));
        assertEquals(1, server.requests(100001).size());
        assertEquals(2, server.requests(120020).size());
    }

    @Test
    public void initWithWrongSignKeyIsRefused() throws Exception {
        // Any key other than the registered KEY gets CW_OAUTH_FAIL.
        assertEquals(CwErrorCode.CW_OAUTH_FAIL, init("wrong-key"));
    }

    /** Inits, then opens the login screen the way the platform does, with a login and a cancel listener. */
    LoginActivity openLogin(AtomicReference<CwLogin> login, AtomicReference<Integer> cancel) throws Exception {
        assertEquals(CwErrorCode.CW_SUCCESS, init(KEY));
        // Both listeners are set before cwLoginView, so the screen has them in place whenever it
        // reports.
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
        CwPlatform.getInstance().setCancelLogListener(c -> cancel.set(c));
        CwPlatform.getInstance().cwLoginView(host);
        // Takes the Intent that cwLoginView started on the host and checks that it targets
        // LoginActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    static LoginView view(Activity a) {
        return (LoginView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Fills both fields, then clicks. The reply arrives later, so callers follow this with
     * waitFor.
     */
    static void typeAndLogin(LoginActivity a, String user, String pwd) {
        view(a).getAccountEt().setText(user);
        view(a).getPwdEt().setText(pwd);
        view(a).getLoginBtn().performClick();
    }

    /**
     * Only the latest toast is compared, so a message replaced by a later toast would not match.
     */
    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithRegisteredAccount() throws Exception {
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        LoginActivity a = openLogin(login, new AtomicReference<Integer>());
        typeAndLogin(a, "player01", "secret01");
        waitFor(() -> login.get() != null);
        assertEquals("player01", login.get().getUsername());
        assertNotNull(login.get().getToken());
        // A successful login leaves the session marked in SessionCache and closes the login
        // screen.
        assertTrue(SessionCache.isLoggedIn(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() throws Exception {
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        LoginActivity a = openLogin(login, new AtomicReference<Integer>());
        typeAndLogin(a, "player01", "wrong-pass");
        waitFor(() -> toast("账号或密码错误."));
        // On a refused login the listener is never called and the password field is emptied.
        assertEquals(null, login.get());
        assertEquals("", view(a).getPwdEt().getText().toString());
    }

    /** Logs in with a registered account through the login screen; returns the login. */
    CwLogin loggedIn() throws Exception {
        // Opens the login screen through openLogin, which runs init first.
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        typeAndLogin(openLogin(login, new AtomicReference<Integer>()), "player01", "secret01");
        waitFor(() -> login.get() != null);
        return login.get();
    }

    RegisterActivity openRegister(LoginActivity login) {
        // The register button lives on the login view, so the Intent is read from the login
        // activity, not from the host.
        view(login).getRegisterBtn().performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        RegisterActivity reg = openRegister(openLogin(login, new AtomicReference<Integer>()));
        RegisterView2 form = (RegisterView2) ((android.view.ViewGroup) reg.findViewById(android.R.id.content)).getChildAt(0);
        form.getAccountEt().setText("newbie01");
        form.getPwdEt().setText("pass0001");
        form.getRepwdEt().setText("pass0001");
        // Submitting the form registers the account and logs it in, reporting through the same
        // login listener that openLogin set.
        form.getLoginBtn().performClick();
        waitFor(() -> login.get() != null);
        assertEquals("newbie01", login.get().getUsername());

        // the new account logs in with its password on a fresh platform
        resetPlatform();
        // Cleared so the wait below sees the new login, not the one left from registering.
        login.set(null);
        typeAndLogin(openLogin(login, new AtomicReference<Integer>()), "newbie01", "pass0001");
        waitFor(() -> login.get() != null);
        assertEquals("newbie01", login.get().getUsername());
    }

    @Test
    public void quickRegisterGivesAnAccountThatLogsIn() throws Exception {
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        RegisterActivity reg = openRegister(openLogin(login, new AtomicReference<Integer>()));
        RegisterView2 form = (RegisterView2) ((android.view.ViewGroup) reg.findViewById(android.R.id.content)).getChildAt(0);
        // This button registers without any typed fields; the account and password come from the
        // server.
        form.getRegisterBtn().performClick();
        // ProgressDialog is an AlertDialog, so the dialog shown during the request would match
        // first; the condition waits for the result dialog instead.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.get() != null);
        // Exactly one account exists, the one quick registration made.
        assertEquals(1, server.account.accounts.size());
        cwserver.AccountProtocols.Account a = server.account.accounts.get(login.get().getUsername());
        assertNotNull(a);
        // the dialog told the made-up password, which logs in
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(a.password));
        resetPlatform();
        login.set(null);
        typeAndLogin(openLogin(login, new AtomicReference<Integer>()), a.username, a.password);
        waitFor(() -> login.get() != null);
    }

    @Test
    public void chosenServerIsSentWithTheLogin() throws Exception {
        server.init.serverSelect = true;
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        LoginActivity a = openLogin(login, new AtomicReference<Integer>());
        // With serverSelect on, the login screen fills in the first server once the list arrives.
        waitFor(() -> view(a).getServiceEt().getText().toString().contains("S1"));
        view(a).getServiceEt().performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), started.getComponent().getClassName());
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, started).setup().get();
        ServerSelectView select = (ServerSelectView) ((android.view.ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0);
        // Picks position 1, the second server. The result is then passed to LoginActivity with
        // receiveResult, because the two activities were built separately and no result travels
        // between them on its own.
        select.getServerLv().performItemClick(null, 1, 1);
        select.getOkBtn().performClick();
        assertEquals(ChannelActivity.RESULT_SELECTED, shadowOf(channel).getResultCode());
        shadowOf(a).receiveResult(started, ChannelActivity.RESULT_SELECTED, null);
        assertTrue(view(a).getServiceEt().getText().toString().contains("S2"));

        typeAndLogin(a, "player01", "secret01");
        waitFor(() -> login.get() != null);
        // The server recorded serverId "2" for the account, taken from the chosen server.
        assertEquals("2", server.account.accounts.get("player01").serverId);
    }

    @Test
    public void closingTheLoginScreenReportsCancel() throws Exception {
        AtomicReference<Integer> cancel = new AtomicReference<Integer>();
        LoginActivity a = openLogin(new AtomicReference<CwLogin>(), cancel);
        // The left button closes the login screen and reports CW_CANCEL_LOGIN to the cancel
        // listener.
        view(a).getLeftBtn().performClick();
        assertEquals(Integer.valueOf(CwErrorCode.CW_CANCEL_LOGIN), cancel.get());
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        loggedIn();
        CwPlatform.getInstance().cwLogout(host);
        // The logout reaches the server, which clears the account's sessionId, and the session is
        // also cleared locally.
        waitFor(() -> server.account.logouts.contains("player01"));
        assertTrue(!SessionCache.isLoggedIn(host));
        assertEquals(null, server.account.accounts.get("player01").sessionId);
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        loggedIn();
        // The arguments arrive on the server as serverid, rolename and level, with appid added
        // from the init.
        CwPlatform.getInstance().collectGameData(host, 1, "3", "Hero", "12", "guild=7");
        waitFor(() -> server.account.roles.size() == 1);
        java.util.Map<String, String> role = server.account.roles.get(0);
        assertEquals("Hero", role.get("rolename"));
        assertEquals("12", role.get("level"));
        assertEquals("3", role.get("serverid"));
        assertEquals(APP, role.get("appid"));
    }

    @Test
    public void initWithoutNetworkReportsNetworkError() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; init must fail before sending anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(CwErrorCode.CW_NETWORK_ERROR, init(KEY));
        // server.requests.size() counts requests of every type, so not a single one was sent.
        assertEquals(0, server.requests.size());
    }

    @Test
    public void shortAccountIsRefusedBeforeSending() throws Exception {
        LoginActivity a = openLogin(new AtomicReference<CwLogin>(), new AtomicReference<Integer>());
        // "abc" is shorter than six characters, so the login is refused on the client and no login
        // request (100003) is sent.
        typeAndLogin(a, "abc", "secret01");
        waitFor(() -> toast("账号不能小于6位."));
        assertEquals(0, server.requests(100003).size());
    }

    @Test
    public void registeringATakenNameShowsServerMessage() throws Exception {
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        RegisterActivity reg = openRegister(openLogin(login, new AtomicReference<Integer>()));
        RegisterView2 form = (RegisterView2) ((android.view.ViewGroup) reg.findViewById(android.R.id.content)).getChildAt(0);
        form.getAccountEt().setText("player01");
        form.getPwdEt().setText("other001");
        form.getRepwdEt().setText("other001");
        form.getLoginBtn().performClick();
        waitFor(() -> toast("账号已存在."));
        assertEquals(null, login.get());
        // The refused registration leaves the existing account's password unchanged.
        assertEquals("secret01", server.account.accounts.get("player01").password);
    }
}
