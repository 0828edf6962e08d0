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
import org.robolectric.shadows.ShadowToast;

import cwserver.PlatformServer;

/** CwPlatform's jobs driven from a test Activity, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CwPlatformTest {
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
        ProtocolUrls.clearCache();
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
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
        assertEquals(1, server.requests(100001).size());
        assertEquals(1, server.requests(120020).size());
        // activation is kept: a second init only reports the version
        assertEquals(CwErrorCode.CW_SUCCESS, init(KEY));
        assertEquals(1, server.requests(100001).size());
        assertEquals(2, server.requests(120020).size());
    }

    @Test
    public void initWithWrongSignKeyIsRefused() throws Exception {
        assertEquals(CwErrorCode.CW_OAUTH_FAIL, init("wrong-key"));
    }

    /** Inits, then opens the login screen the way the platform does, with a login and a cancel listener. */
    LoginActivity openLogin(AtomicReference<CwLogin> login, AtomicReference<Integer> cancel) throws Exception {
        assertEquals(CwErrorCode.CW_SUCCESS, init(KEY));
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
        CwPlatform.getInstance().setCancelLogListener(c -> cancel.set(c));
        CwPlatform.getInstance().cwLoginView(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    static LoginView view(Activity a) {
        return (LoginView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void typeAndLogin(LoginActivity a, String user, String pwd) {
        view(a).getAccountEt().setText(user);
        view(a).getPwdEt().setText(pwd);
        view(a).getLoginBtn().performClick();
    }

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
        assertEquals(null, login.get());
        assertEquals("", view(a).getPwdEt().getText().toString());
    }
}
