package com.cw.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.open.CwPlatformTest;
import com.cw.platform.ui.LoginView;
import com.cw.platform.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cwserver.PlatformServer;

/** The pay centre, opened as the platform opens it after a login, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    PlatformServer server;
    Activity host;
    final List<Integer> results = new ArrayList<Integer>();

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        CwPlatformTest.resetPlatform();
        server = PlatformServer.shared().addApp("10086", "key-10086");
        server.account.register("player01", "secret01");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Integer> init = new AtomicReference<Integer>();
        CwPlatform.getInstance().initSDK(host, "10086", "key-10086", 1, "10000", c -> init.set(c));
        waitFor(() -> init.get() != null);
        AtomicReference<CwLogin> login = new AtomicReference<CwLogin>();
        CwPlatform.getInstance().setLoginListener(l -> login.set(l));
        CwPlatform.getInstance().cwLoginView(host);
        LoginActivity la = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        LoginView v = (LoginView) ((ViewGroup) la.findViewById(android.R.id.content)).getChildAt(0);
        v.getAccountEt().setText("player01");
        v.getPwdEt().setText("secret01");
        v.getLoginBtn().performClick();
        waitFor(() -> login.get() != null);
        CwPlatform.getInstance().setPayResultListener(c -> results.add(c));
    }

    Activity open(int charge) throws Exception {
        CwPlatform.getInstance().enterPayCenterView(host, "1", "SDK0001", charge, "60元宝");
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    @Test
    public void smoke() throws Exception {
        Activity a = open(6);
        waitFor(() -> true);
        System.out.println(a.getClass() + " " + texts(a.getWindow().getDecorView()));
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
