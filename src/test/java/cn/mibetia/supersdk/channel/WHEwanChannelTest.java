package cn.mibetia.supersdk.channel;

import static cn.mibetia.supersdk.channel.WHEwanDemo.toast;
import static cn.mibetia.supersdk.channel.WHEwanDemo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.mibetia.supersdk.openinternal.SuperSdkUtil;

import com.cw.platform.open.CwPlatform;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo's jobs on the WH-Ewan channel (com.cw.platform), from MainActivity, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WHEwanChannelTest {
    WHEwanDemo demo;

    @Before
    public void setUp() throws Exception {
        demo = new WHEwanDemo();
    }

    @After
    public void tearDown() {
        demo.stop();
    }

    @Test
    public void initPassesTheUnionAppToThePlatform() throws Exception {
        demo.start();
        assertTrue(toast("初始化成功！"));
        assertEquals(View.VISIBLE, demo.main.findViewById(R.id.loginButton).getVisibility());
        assertTrue(CwPlatform.getInstance().isInitSuc());
        assertEquals(WHEwanDemo.APP, demo.platform.requests(120020).get(0).get("appid"));
    }

    @Test
    public void loginWithRegisteredAccountDoesUnionLogin() throws Exception {
        demo.loggedIn("player01", "secret01");
        assertEquals("1057_", SuperSdkUtil.getLogin(demo.main).getOpenid().substring(0, 5));
        assertEquals("player01", SuperSdkUtil.getLogin(demo.main).getUsername());
        View icon = WHEwanDemo.floatView();
        assertTrue(icon.isAttachedToWindow());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
