package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwPlatformTest;
import com.cw.platform.ui.LoginView;
import com.cw.platform.util.ResourceLoader;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cwserver.PlatformServer;

/** The platform's screens (tabs, recommended apps, downloads, about, update, float) from CwPlatform's entries. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {
    static final String APP = "10086";
    static final String KEY = "key-10086";
    PlatformServer server;
    Activity host;

    @Before
    public void setUp() throws Exception {
        CwPlatformTest.resetPlatform();
        server = PlatformServer.shared().addApp(APP, KEY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    void init() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, APP, KEY, 1, "10000", new CwCallbackListener() {
            public void callback(int c) {
                code.set(c);
            }
        });
        waitFor(() -> code.get() != null);
        assertEquals(CwErrorCode.CW_SUCCESS, code.get().intValue());
    }

    /** Inits and logs in through the platform's login screen. */
    void loggedIn() throws Exception {
        init();
        server.account.register("player01", "secret01");
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
        CwPlatform.getInstance().cwLoginView(host);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        LoginView v = (LoginView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        v.getAccountEt().setText("player01");
        v.getPwdEt().setText("secret01");
        v.getLoginBtn().performClick();
        waitFor(() -> login.get() != null);
    }

    PlatformActivity openPlatform() {
        CwPlatform.getInstance().enterCwPlatformView(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlatformActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PlatformActivity.class, started).setup().get();
    }

    /** The tab's content as the tab host starts it. */
    static <T extends Activity> T tab(PlatformActivity p, String tag, Class<T> type) {
        TabHost tabs = (TabHost) p.findViewById(ResourceLoader.ViewIds.tabTh);
        Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(type.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(type, content).setup().get();
    }

    @Test
    public void platformOpensWithItsTabs() throws Exception {
        loggedIn();
        PlatformActivity p = openPlatform();
        TabHost tabs = (TabHost) p.findViewById(ResourceLoader.ViewIds.tabTh);
        assertEquals("tab_account", tabs.getCurrentTabTag());
        tab(p, "tab_account", AccountSettingActivity.class);
        p.findViewById(ResourceLoader.ViewIds.plTabRcdLayout).performClick();
        assertEquals("tab_recommend", tabs.getCurrentTabTag());
        tab(p, "tab_recommend", RecommendActivity.class);
        p.findViewById(ResourceLoader.ViewIds.plTabDownLayout).performClick();
        assertEquals("tab_download", tabs.getCurrentTabTag());
        tab(p, "tab_download", DownloadActivity.class);
        p.findViewById(ResourceLoader.ViewIds.plTabAboutLayout).performClick();
        assertEquals("tab_about", tabs.getCurrentTabTag());
        tab(p, "tab_about", AboutActivity.class);
    }
}
