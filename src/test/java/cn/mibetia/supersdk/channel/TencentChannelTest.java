/*
 * Drives the demo's MainActivity on the Tencent channel under Robolectric. SdkServer answers HTTP
 * on local port 18600, and YSDKApi's login and recharge answers are scripted by the test. setUp
 * clears the SDK singletons and selects the channel through application meta-data before any
 * activity exists. Each test then calls start and steps through screens by clicking buttons and
 * taking the next started activity. tearDown settles background requests before stopping the
 * server, so no late answer reaches the next test.
 */
package cn.mibetia.supersdk.channel;

import static com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;

import com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivity;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

/** The demo's jobs on the Tencent channel (YSDK stand-in), from MainActivity, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TencentChannelTest.PostingWebView.class)
public class TencentChannelTest {
    /**
     * The app id registered with the server in setUp; gift tasks are added under it as well.
     */
    static final String APP = "YOUR_APP_ID_2";
    SdkServer server;
    MainActivity main;
    ActivityController<MainActivity> demo;
    /**
     * The package's live meta-data bundle. Tests write to it before start, so the SDK reads their
     * values when the demo launches.
     */
    Bundle meta;

    /** Robolectric's WebView keeps no POST: this one keeps the last one. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Overwritten on every postUrl call and null until the first one; the test reads only the
         * latest POST.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the SDK and the channel singleton, so each test builds a fresh channel from the
        // meta-data set below.
        MainActivityTest.resetSdk();
        set(SuperThirdSdkTencentMSDK.class, "instance", null);
        // YSDK's login and pay flag are static too and are reset here, so no user or pending
        // recharge carries over from an earlier test.
        YSDKApi.logout();
        set(YSDKApi.class, "payNext", false);
        // Writes go into the installed package's own bundle, which is the one the SDK reads
        // meta-data from.
        meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("SUPERSDK_CHANNEL", "SuperThirdSdkTencentMSDK");
        // The server is only built here; it starts listening when start runs, so a test can add
        // gifts first or stop it to force failures.
        server = new SdkServer(18600).addApp(APP, "YOUR_SIGN_KEY_2");
    }

    @After
    public void tearDown() throws Exception {
        // Settling first lets requests still in flight finish against a live server before it
        // stops.
        cn.mibetia.supersdk.BackgroundWork.settle();
        server.stop();
    }

    /**
     * Writes a static field by reflection, private fields included; the null target means instance
     * fields cannot be set this way.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest.waitFor(cond);
    }

    /**
     * Compares against the latest toast only, so an earlier toast no longer matches once another
     * one is shown.
     */
    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    void start() throws Exception {
        server.start();
        demo = Robolectric.buildActivity(MainActivity.class).setup();
        main = demo.get();
        // The demo's login button becoming visible is the point at which the tests treat the SDK
        // as ready.
        waitFor(() -> main.findViewById(R.id.loginButton).getVisibility() == View.VISIBLE);
    }

    /** The next screen that from started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This consumes the started intent, so the next call sees the one after it. The target
        // class is asserted before the screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The demo's login, the platform chooser's button (0 QQ, 1 WeChat), then the user's answer in the platform's app. */
    void login(int button, int flag, String user) throws Exception {
        main.findViewById(R.id.loginButton).performClick();
        Activity chooser = next(main, ThirdMSDKLoginActivity.class);
        // Buttons come in view-tree order, so indexes 0 and 1 depend on the chooser's layout.
        buttons(chooser).get(button).performClick();
        // The chooser closes as soon as a platform is picked, before YSDK answers.
        assertTrue(chooser.isFinishing());
        // answerLogin reports whether a login was pending. In these tests flag 0 with a user name
        // is a successful sign-in, and 2002 with no user is a cancellation.
        assertTrue(YSDKApi.answerLogin(flag, user));
    }

    void loggedInByQQ(String user) throws Exception {
        start();
        login(0, 0, user);
        // Waits for the login-success toast, which appears only after the union login with the
        // server has finished.
        waitFor(() -> toast("登入成功\n加载数据角色！"));
    }

    static List<Button> buttons(Activity act) {
        List<Button> found = new ArrayList<Button>();
        collect(act.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Depth-first in child order, so a button's index matches its place in the view tree.
     */
    static void collect(View v, List<Button> found) {
        if (v instanceof Button) {
            found.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static String unionOpenid(String txOpenid) throws Exception {
        // The expected union openid is 1053_ followed by the first 16 hex digits of the MD5 of the
        // platform openid. If that digest began 0123456789abcdef, the result would be
        // 1053_0123456789abcdef.
        return "1053_" + SdkServer.md5(txOpenid).substring(0, 16);
    }

    @Test
    public void qqLoginWithoutGiftTaskSignsStraightIn() throws Exception {
        loggedInByQQ("qq-user");
        assertEquals(unionOpenid("qq-user"), SuperSdkUtil.getLogin(main).getOpenid());
        // The login record carries 40 for QQ; the WeChat test expects 30.
        assertEquals(40, SuperSdkUtil.getLogin(main).getPlatform());
        // No gift task was added, so no gift screen is started after sign-in.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void weChatLoginSignsIn() throws Exception {
        start();
        login(1, 0, "wx-user");
        waitFor(() -> toast("登入成功\n加载数据角色！"));
        assertEquals(unionOpenid("wx-user"), SuperSdkUtil.getLogin(main).getOpenid());
        assertEquals(30, SuperSdkUtil.getLogin(main).getPlatform());
    }

    @Test
    public void loginCancelledOnTheChooserOrInThePlatformsApp() throws Exception {
        start();
        main.findViewById(R.id.loginButton).performClick();
        Activity chooser = next(main, ThirdMSDKLoginActivity.class);
        // Back on the chooser cancels at once, with the cancel toast and no login.
        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chooser.isFinishing());
        assertEquals("取消登入", ShadowToast.getTextOfLatestToast());
        // Cleared so the wait below cannot be met by the first cancel's toast.
        ShadowToast.reset();
        // Now the cancel comes from the platform app's answer instead of the chooser.
        login(0, 2002, null);
        waitFor(() -> toast("取消登入"));
        assertNull(SuperSdkUtil.getLogin(main));
    }

    @Test
    public void qqLoginWithGiftTaskShowsTheGiftPageAndClaims() throws Exception {
        // Task 7 with awards 101 and 102 makes a QQ login detour through the gift screens before
        // the sign-in completes.
        server.addGift(APP, "7", 101, 102);
        start();
        login(0, 0, "qq-user");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity select = next(main, TCGiftSelectActivity.class);
        // Sign-in is held back while the gift choice screen is open.
        assertFalse(toast("登入成功\n加载数据角色！"));
        buttons(select).get(0).performClick();
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertTrue(select.isFinishing());
        Activity page = next(select, TCPacketListActivity.class);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The shadow holds what the gift page posted, because the WebView itself loads nothing
        // under Robolectric.
        PostingWebView shadow = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(web);
        assertEquals("http://127.0.0.1:18600/gift", shadow.postedUrl);
        // Replays that POST against the server to get the HTML the page would show.
        String html = post(shadow.postedUrl, shadow.postedData);
        // The page must list award 101 and carry a claim link for qq-user, task 7 and award 102.
        String claim = "http://reportsdk/?openid=qq-user&taskid=7&awardid=102";
        assertTrue(html, html.contains("礼包 101") && html.contains(claim));
        // Passing the link to the page's WebViewClient acts out a tap on it. The exchange toast
        // appears at once, while the claim is reported in the background.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, claim);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The server records each claim as user|task|award, which proves the claim arrived.
        waitFor(() -> server.claimed.contains("qq-user|7|102"));
        // The second button leaves the gift page, and only then does the sign-in finish.
        buttons(page).get(1).performClick();
        assertTrue(page.isFinishing());
        waitFor(() -> toast("登入成功\n加载数据角色！"));
    }

    /**
     * balance is what the server reports for the payer before a price of 6. pre and money are the
     * texts the confirm screen must show, and rechargePaid scripts YSDK to complete the top-up.
     * Balance 10 shows the spend line with 6, while balance 2 shows the still-needed line with 4,
     * that is 6 − 2.
     */
    void payOnTheConfirmScreen(int balance, String pre, String money, boolean rechargePaid) throws Exception {
        loggedInByQQ("qq-payer");
        // Set after login but before pay, so it is the value the confirm screen reads.
        server.txBalances.put("qq-payer", balance);
        ((EditText) main.findViewById(R.id.priceEt)).setText("6");
        main.findViewById(R.id.payBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity confirm = next(main, TxPayActivity.class);
        assertEquals(balance + "元", text(confirm, LoadResources.id.ewan_supersdk_tx_pay_detail_balance));
        assertEquals("6元", text(confirm, LoadResources.id.ewan_supersdk_tx_pay_detail_price));
        assertEquals(pre, text(confirm, LoadResources.id.ewan_supersdk_tx_pay_confirm_pre));
        assertEquals(money, text(confirm, LoadResources.id.ewan_supersdk_tx_pay_confirm_money));
        if (rechargePaid) {
            YSDKApi.payNextRecharge();
        }
        confirm.findViewById(LoadResources.id.ewan_supersdk_tx_pay_confirm).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void payWithEnoughBalanceTakesItWithoutRecharge() throws Exception {
        payOnTheConfirmScreen(10, "消费余额  ", "6元", false);
        waitFor(() -> toast("支付成功！"));
        assertEquals(1, server.txPays.size());
        // paychannel -1 marks a payment taken from balance alone, and the price arrives as a
        // decimal string.
        assertEquals("-1", server.txPays.get(0).get("paychannel"));
        assertEquals("6.0", server.txPays.get(0).get("price"));
        // 10 − 6 leaves 4 on the server.
        assertEquals(4, (int) server.txBalances.get("qq-payer"));
    }

    @Test
    public void payWithTooLittleBalanceRechargesThenSubmits() throws Exception {
        payOnTheConfirmScreen(2, "还需  ", "4元", true);
        waitFor(() -> toast("支付成功！"));
        assertEquals(1, server.txPays.size());
        // With a top-up the order goes out with paychannel 0, and the balance ends at 2 + 4 − 6 =
        // 0.
        assertEquals("0", server.txPays.get(0).get("paychannel"));
        assertEquals(0, (int) server.txBalances.get("qq-payer"));
    }

    @Test
    public void switchAccountLogsOutThenSignsInAnother() throws Exception {
        loggedInByQQ("qq-user");
        main.findViewById(R.id.switchaccountBtn).performClick();
        assertEquals("游戏弹出登入页面", ShadowToast.getTextOfLatestToast());
        // Runs the posted logout work before the login button and the cleared login info are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginButton).getVisibility());
        assertEquals(null, SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo());
        ShadowToast.reset();
        login(1, 0, "wx-other");
        waitFor(() -> toast("登入成功\n加载数据角色！"));
        assertEquals(unionOpenid("wx-other"), SuperSdkUtil.getLogin(main).getOpenid());
    }

    @Test
    public void wakeUpByThePlatformSignedOutAsksTheGameToSwitch() throws Exception {
        loggedInByQQ("qq-user");
        // A wake-up with the same platform and openid as the signed-in user keeps the session, so
        // the success toast is still the latest one.
        demo.newIntent(new Intent().putExtra("platform", "QQ").putExtra("openid", "qq-user"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast("登入成功\n加载数据角色！"));
        // Without an openid the wake-up asks the game to switch accounts, and the login button
        // comes back.
        demo.newIntent(new Intent().putExtra("platform", "QQ"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("游戏弹出登入页面", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void payNotMadeWhenRechargeUnpaidOrConfirmClosed() throws Exception {
        // The recharge is left unpaid, so the payment is cancelled and no order is sent.
        payOnTheConfirmScreen(2, "还需  ", "4元", false);
        waitFor(() -> toast("支付取消！"));
        // Cleared so the assertion below sees only the toast from closing the confirm screen.
        ShadowToast.reset();
        main.findViewById(R.id.payBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity confirm = next(main, TxPayActivity.class);
        confirm.findViewById(LoadResources.id.ewan_supersdk_tx_pay_close).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        // A short pause and an idle give any stray request time to land before the test checks
        // that none was made.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.txPays.isEmpty());
        assertEquals(2, (int) server.txBalances.get("qq-payer"));
    }

    @Test
    public void unionLoginFailureSignsOutOfYsdkSoTheNextLoginAsksAgain() throws Exception {
        start();
        // The server is stopped before the answer, so the union login request fails.
        server.stop();
        login(0, 0, "qq-user");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登入失败\n\nmsg = "));
        // The failure also signs out of YSDK, so the next press opens the chooser again instead of
        // reusing the platform login.
        assertNull(SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo());
        main.findViewById(R.id.loginButton).performClick();
        next(main, ThirdMSDKLoginActivity.class);
    }

    @Test
    public void partnerIdOfTX3WinsOverTheAdvChannel() throws Exception {
        // With TX3 set, the prefix becomes 1070_ instead of 1053_, even though an ad channel is
        // set as well.
        meta.putString("TX3", "true");
        meta.putString("ADV_CHANNEL", "adv_wx");
        loggedInByQQ("qq-user");
        assertEquals("1070_" + SdkServer.md5("qq-user").substring(0, 16), SuperSdkUtil.getLogin(main).getOpenid());
    }

    /** QQ login with a gift task, up to the gift choice screen. */
    Activity giftSelect(int... awards) throws Exception {
        // Passing no awards gives a task with no gifts, which the no-gift test relies on.
        server.addGift(APP, "7", awards);
        start();
        login(0, 0, "qq-user");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, TCGiftSelectActivity.class);
    }

    @Test
    public void giftIdsOfTheDayServeWhenTheGiftServiceFails() throws Exception {
        Activity select = giftSelect(101);
        buttons(select).get(0).performClick();
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        // The first fetch, with the server up, yields the day's award ids.
        assertEquals("101", shadowOf(select).getNextStartedActivity().getStringExtra("awardids"));
        server.stop();
        // A new gift screen on the same intent, with the server down, must still pass award 101
        // and task 7 to the gift page.
        Activity later = Robolectric.buildActivity(TCGiftSelectActivity.class, select.getIntent()).setup().get();
        buttons(later).get(0).performClick();
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        Intent page = shadowOf(later).getNextStartedActivity();
        assertEquals("101", page.getStringExtra("awardids"));
        assertEquals("7", page.getStringExtra("taskid"));
    }

    @Test
    public void noGiftLeftSaysSoAndEnteringTheGameSignsIn() throws Exception {
        Activity select = giftSelect();
        buttons(select).get(0).performClick();
        waitFor(() -> toast("亲！你暂时还没有礼包！"));
        // With no gift left, the screen stays open until the user enters the game.
        assertFalse(select.isFinishing());
        buttons(select).get(1).performClick();
        assertTrue(select.isFinishing());
        waitFor(() -> toast("登入成功\n加载数据角色！"));
    }

    /**
     * Plain blocking POST with no content type. It reads until read returns 0 or -1 and decodes
     * the reply as UTF-8.
     */
    static String post(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
