/*
 * Exercises the platform's pay centre from the demo's pay button. Each test picks a pay type,
 * presses a form's pay button, follows the activity the platform starts, and checks the server's
 * order and the demo's toast. setUp resets process-wide statics before building a logged-in demo,
 * because they survive between tests: pending orders, UnionPay's canned result and WeChat's paid
 * flag. Whether a charge succeeds is decided by calling server.pay.payNext before the pay step.
 * The static helpers (next, pay, choose, browse, web, unguard, clearPendingOrders) are also used
 * by PayCenterNoSelectTest.
 */
package com.cw.platform.activity;

import static com.tencent.tmgp.com.cilugame.h3.android.ewan.MainActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cw.platform.util.ResourceLoader.ViewIds;
import com.unionpay.UPPayAssistEx;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;

import cn.mibetia.supersdk.channel.WHEwanDemo;
import cn.mibetia.wxpay.EWanWepay;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cwserver.PayProtocols;
import cwserver.PlatformServer;

/**
 * The platform's pay centre, reached from the demo's pay button on the WH-Ewan channel, against the SDK
 * server and platform server stand-ins; the demo shows the pay result as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    WHEwanDemo demo;
    /**
     * The demo's platform server; its pay part holds the orders, reported results and vouchers
     * that the tests read.
     */
    PlatformServer server;

    /**
     * Delegates to the demo's waitFor, so every condition in these tests is polled the same way.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        WHEwanDemo.waitFor(cond);
    }

    @Before
    public void setUp() throws Exception {
        demo = new WHEwanDemo();
        clearPendingOrders();
        // UnionPay's plugin answers cancel unless a test sets success before opening the pay
        // centre, as unionPayReturnsItsResult does.
        UPPayAssistEx.result = "cancel";
        // WeChat pay stays unpaid by default, which weChatPayUnpaidReportsCancel relies on.
        EWanWepay.paid = false;
        server = demo.platform;
        // A minimum of 2, set before the login, is why customAmountUnderTheMinimumIsRefused sees
        // an amount of 1 refused.
        server.init.minAmount = 2;
        demo.loggedIn("player01", "secret01");
    }

    @After
    public void tearDown() throws Exception {
        demo.stop();
    }

    /** The platform's record of orders in flight lives as long as the process; each test starts without one. */
    static void clearPendingOrders() throws Exception {
        java.lang.reflect.Field pending = com.cw.platform.logic.OrderNumManager.class.getDeclaredField("instance");
        pending.setAccessible(true);
        // The static field is set to null, so the held instance and any order numbers it kept are
        // dropped before the next test.
        pending.set(null, null);
    }

    /** The demo's pay button for an amount: the pay centre that the platform opens. */
    Activity open(int price) throws Exception {
        ((EditText) demo.main.findViewById(R.id.priceEt)).setText(String.valueOf(price));
        demo.main.findViewById(R.id.payBtn).performClick();
        // next passes over a LoginActivity start, so the pay centre is returned even if the login
        // screen was queued first.
        return next(demo.main, PayCenterActivity.class);
    }

    /** The SDK server's order number, which the pay centre hands on as the order's custom info. */
    String sdkOrder() {
        // Each test has its own demo and makes at most one SDK order, so the first key is this
        // test's order.
        return demo.sdk.orders.keySet().iterator().next();
    }

    static boolean completed() {
        return WHEwanDemo.toast("支付成功！");
    }

    static boolean cancelled() {
        return WHEwanDemo.toast("支付取消！");
    }

    /**
     * Selects which button pay clicks; any value other than NET_PAY means the card form.
     */
    static final int NET_PAY = 0, CARD_PAY = 1;

    /** The pay button of the online or the card form. */
    static void pay(Activity a, int form) throws Exception {
        // Every pay goes through the click guard reset first; otherwise a pay pressed soon after
        // the previous click would be dropped.
        unguard();
        a.findViewById(form == NET_PAY ? ViewIds.payNetGoPayBtn : ViewIds.payCardGoPayBtn).performClick();
    }

    static void choose(Activity a, int position) {
        ListView types = (ListView) a.findViewById(ViewIds.paySelectTypeLv);
        // performItemClick needs the row view, so the adapter builds the row at the same position;
        // the position doubles as the row id.
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    /** A user's clicks are further apart than the guard against rapid clicks. */
    static void unguard() throws Exception {
        java.lang.reflect.Field f = com.cw.platform.util.ClickGuard.class.getDeclaredField("lastClick");
        f.setAccessible(true);
        // Zeroing lastClick makes the last click look long past, so the next click passes
        // ClickGuard.
        f.set(null, 0L);
    }

    /** Like a browser: the page at url, or where it redirects. */
    static String browse(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302's Location comes back as the result for the test to
        // hand to a WebViewClient.
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        // Any other code reads the body as UTF-8; for 4xx and 5xx codes getInputStream throws
        // IOException, which fails the calling test.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The started Activity of the given class, built. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent started;
        do { // screens opened before (the login) are passed over
            // Each pass waits for a queued start and then consumes it, so a LoginActivity start is
            // dropped and the loop waits for the next one.
            waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
            started = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (started.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent so it gets the extras the platform put
        // there; setup runs it through create to resume.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static WebView web(Activity a) {
        // Searches the whole window's view tree through find, so the page's WebView is found
        // however deeply it is nested.
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /** Clicks the positive button of the latest dialog once it shows. */
    static void confirmDialog() throws Exception {
        // ProgressDialog extends AlertDialog, so it is excluded; otherwise a loading spinner would
        // be taken for the dialog to confirm.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayOrderIsPaidOnItsPageAndCompletes() throws Exception {
        Activity a = open(6);
        pay(a, NET_PAY);
        cn.mibetia.supersdk.channel.AliPayActivity page = next(a, cn.mibetia.supersdk.channel.AliPayActivity.class);
        // One pay order per test, so the first value is the order this test made.
        PayProtocols.Order order = server.pay.orders.values().iterator().next();
        assertEquals(600, order.payBill);
        assertEquals(sdkOrder(), order.customInfo);
        String html = browse(shadowOf(web(page)).getLastLoadedUrl());
        // The page states the amount as 6 while payBill holds 600, the 100-to-1 scale used
        // throughout.
        assertTrue(html.contains("金额 6 元"));
        String link = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // Called before the link is followed, so the server treats this order as paid when the
        // link is browsed.
        server.pay.payNext();
        String callback = browse(link);
        // The callback URL goes to the page's WebViewClient as the WebView would navigate there,
        // and the page then reports completion.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), callback);
        waitFor(PayCenterTest::completed);
        assertEquals(1, order.status);
    }

    @Test
    public void withoutAPresetChargeThePickedAmountIsOrderedOnline() throws Exception {
        com.cw.platform.open.CwPlatform.getInstance().enterPayCenterView(demo.main, "1", "game-order", 0, "gems");
        Activity a = next(demo.main, PayCenterActivity.class);
        pay(a, NET_PAY);
        next(a, cn.mibetia.supersdk.channel.AliPayActivity.class);
        PayProtocols.Order order = server.pay.orders.values().iterator().next();
        // With no preset charge, gameBill stays 0 and payBill comes from the amount the pay centre
        // itself offers, so only its sign is checked.
        assertEquals(0, order.gameBill);
        assertTrue(order.payBill > 0);
    }

    @Test
    public void unpaidTenpayPageLeftReportsCancel() throws Exception {
        Activity a = open(6);
        // Position 1 of the pay-type list leads to TenpayActivity, as next asserts.
        choose(a, 1);
        pay(a, NET_PAY);
        TenpayActivity page = next(a, TenpayActivity.class);
        String link = browse(shadowOf(web(page)).getLastLoadedUrl()).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        String fail = browse(link); // billing answers unpaid
        assertTrue(fail.contains("/fail"));
        // The fail URL is passed to the WebViewClient the same way the success callback is in the
        // Alipay test.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), fail);
        // The first Button found on the page leaves it; with the order unpaid this reports cancel
        // and finishes the page.
        find(page.getWindow().getDecorView(), android.widget.Button.class).performClick();
        waitFor(() -> cancelled() && page.isFinishing());
        // Status 2 is also what a refused card leaves in
        // unpaidCardFailsAndTheSameGameOrderIsNotSentAgain.
        assertEquals(2, server.pay.orders.values().iterator().next().status);
    }

    @Test
    public void unionPayReturnsItsResult() throws Exception {
        // Set before open, so the plugin activity built later in this test answers success.
        UPPayAssistEx.result = "success";
        Activity a = open(6);
        choose(a, 2);
        pay(a, NET_PAY);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The server's order key goes to the plugin as the tn extra.
        assertEquals(server.pay.orders.keySet().iterator().next(), req.intent.getStringExtra("tn"));
        Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, req.intent).setup().get();
        // Robolectric does not carry results between activities, so the plugin's result code and
        // intent are fed back to the pay centre by hand.
        shadowOf(a).receiveResult(req.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitFor(PayCenterTest::completed);
    }

    @Test
    public void weChatPayUnpaidReportsCancel() throws Exception {
        Activity a = open(6);
        choose(a, 3);
        pay(a, NET_PAY);
        waitFor(PayCenterTest::cancelled);
        // The same count is 0 in the refused cases below, so one request here shows the order was
        // made before WeChat answered unpaid.
        assertEquals(1, server.requests(100011).size());
    }

    /** Pays 10 with a phone card that the stand-in charges, up to the SDK's completed pay. */
    void paidByPhoneCard() throws Exception {
        Activity a = open(10);
        choose(a, 4);
        ((EditText) a.findViewById(ViewIds.payCardSerialEt)).setText("12345678901234567");
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("123456789012345678");
        // Set before the card pay so that this charge succeeds; without it the card is refused as
        // in the unpaid-card test.
        server.pay.payNext();
        pay(a, CARD_PAY);
        // Card pays ask for confirmation in a dialog before anything completes.
        confirmDialog();
        waitFor(PayCenterTest::completed);
    }

    @Test
    public void phoneCardIsChargedThenReported() throws Exception {
        paidByPhoneCard();
        PayProtocols.Order order = server.pay.orders.values().iterator().next();
        // Card reports are logged as the order number, a bar and a code; the wait covers a report
        // that may come after the completed toast.
        waitFor(() -> server.pay.results.size() == 1);
        assertEquals(order.ordernum + "|200", server.pay.results.get(0));
        // A card pay of 10 gives payBill 1000.
        assertEquals(1000, order.payBill);
        assertEquals("12345678901234567", order.cardNo);
    }

    @Test
    public void junnetCardGoesThroughTheKeyValueGateway() throws Exception {
        Activity a = open(10);
        // Position 5 is the card type whose report goes through the key-value gateway checked
        // below.
        choose(a, 5);
        ((EditText) a.findViewById(ViewIds.payCardSerialEt)).setText("1234567890123456");
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("6543210987654321");
        pay(a, CARD_PAY);
        waitFor(() -> server.pay.results.size() == 1);
        String ordernum = server.pay.orders.keySet().iterator().next();
        // Without payNext the charge is unpaid; only the prefix of the encoded report, with its
        // command and code fields, is checked.
        assertTrue(server.pay.results.get(0).startsWith(ordernum + "|r0_Cmd%3DChargeCardDirect%7Cr1_Code%3D-1"));
    }

    @Test
    public void cardTopUpScreenOrdersTheChosenCardAndSubmitsIt() throws Exception {
        Intent intent = new Intent(demo.main, PayCardActivity.class)
                .putExtra(PayCardActivity.CARD_TYPE_EXTRA, com.cw.platform.model.PayType.cmcc);
        // The card top-up screen is built directly with the card type as an extra, bypassing the
        // pay centre.
        Activity a = Robolectric.buildActivity(PayCardActivity.class, intent).setup().get();
        // The 30 amount button gives the 3000 payBill asserted below.
        a.findViewById(ViewIds.payCard30Rb).performClick();
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("123456789012345678");
        pay(a, CARD_PAY);
        // With no serial the form refuses the pay locally and orders nothing; the serial is filled
        // in next.
        waitFor(() -> WHEwanDemo.toast("请输入卡号."));
        ((EditText) a.findViewById(ViewIds.payCardSerialEt)).setText("12345678901234567");
        server.pay.payNext();
        pay(a, CARD_PAY);
        confirmDialog();
        waitFor(() -> "提交成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        PayProtocols.Order order = server.pay.orders.values().iterator().next();
        // The cmcc card type from the extra shows up as payType 3 on the order.
        assertEquals(3, order.payType);
        assertEquals(3000, order.payBill);
        assertEquals("12345678901234567", order.cardNo);
        waitFor(() -> server.pay.results.size() == 1);
        assertEquals(order.ordernum + "|200", server.pay.results.get(0));
    }

    @Test
    public void cardWithoutNumberIsRefusedBeforeSending() throws Exception {
        Activity a = open(10);
        choose(a, 4);
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("123456789012345678");
        pay(a, CARD_PAY);
        waitFor(() -> WHEwanDemo.toast("请输入卡号."));
        // The missing card number is caught before any order request is sent.
        assertEquals(0, server.requests(100011).size());
    }

    @Test
    public void customAmountUnderTheMinimumIsRefused() throws Exception {
        Activity a = open(6);
        ((EditText) a.findViewById(ViewIds.payNetCustomEt)).setText("1");
        pay(a, NET_PAY);
        waitFor(() -> WHEwanDemo.toast("最小金额为2.0元！"));
        // The amount check happens before any order request is sent.
        assertEquals(0, server.requests(100011).size());
    }

    /** The right button of the pay centre's title bar. */
    static View recordButton(Activity a) {
        // The title bar view is the first child of the payCenterTitle container.
        return ((com.cw.platform.ui.TitleBarView2) ((ViewGroup) a.findViewById(ViewIds.payCenterTitle)).getChildAt(0)).getRightBtn();
    }

    @Test
    public void payRecordsListWhatWasPaid() throws Exception {
        paidByPhoneCard();
        String paid = server.pay.orders.keySet().iterator().next();

        // The record button follows the card payment's clicks closely, so the guard is reset
        // again.
        unguard();
        // open(6) only reaches the pay centre and places no order, so the records show just the
        // paid card order.
        recordButton(open(6)).performClick();
        PayRecordActivity records = next(demo.main, PayRecordActivity.class);
        ListView list = (ListView) records.findViewById(ViewIds.payRecordLv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单号：" + paid, ((TextView) row.findViewById(ViewIds.itemPayRecordOrdernumTv)).getText().toString());
        // The record shows 10 for the payBill of 1000.
        assertEquals("金额：10", ((TextView) row.findViewById(ViewIds.itemPayRecordBillTv)).getText().toString());
        assertEquals("状态：已支付", ((TextView) row.findViewById(ViewIds.itemPayRecordStatusTv)).getText().toString());
        assertEquals("支付方式：移动充值卡", ((TextView) row.findViewById(ViewIds.itemPayRecordPaytypeTv)).getText().toString());

        // edit, mark all, delete: the server drops the order from the list (110026)
        com.cw.platform.ui.TitleBarView2 bar = (com.cw.platform.ui.TitleBarView2) ((ViewGroup) records.findViewById(ViewIds.payRecordTitle)).getChildAt(0);
        bar.getRightBtn().performClick();
        records.findViewById(ViewIds.payRecordMarkBtn).performClick();
        // Idled so that marking every row takes effect before delete is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        records.findViewById(ViewIds.payRecordDelBtn).performClick();
        confirmDialog();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The order is still on the server and only its listed flag is cleared, so it is dropped
        // from the list, not deleted.
        assertTrue(!server.pay.orders.get(paid).listed);
    }

    @Test
    public void voucherShowsItsBalanceAndPaysTheOrder() throws Exception {
        PayProtocols.Voucher voucher = server.pay.giveVoucher("player01", "新手券", 10);
        Activity a = open(6);
        TextView row = (TextView) a.findViewById(ViewIds.payNetVoucherTv);
        // Before a voucher is chosen, the row shows a voucher amount of 0.
        waitFor(() -> row.getText().toString().equals("已选代金券0元"));
        // a tap while the voucher list is still loading is ignored, so the user taps again
        BooleanSupplier listShown = () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null;
        // Retries for up to 20 seconds, clicking every 50 ms with the guard reset, until a dialog
        // with a list shows.
        for (long end = System.currentTimeMillis() + 20000; !listShown.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            unguard();
            a.findViewById(ViewIds.payNetVoucherLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listShown.getAsBoolean());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        // Each list item joins the voucher's name, face value and expiry.
        assertEquals("新手券  10元  2099-12-31", items.getAdapter().getItem(0).toString());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // The positive button takes the selected row; the next dialog is then confirmed by
        // confirmDialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog();
        waitFor(PayCenterTest::completed);
        // The voucher of 10 pays the order of 6 and keeps 10 − 6 = 4.
        assertEquals(4, voucher.balance);
        // The voucher's cid is sent as the cids field of the 320006 request.
        assertEquals(voucher.cid, server.requests(320006).get(0).get("cids"));
        assertEquals(1, server.pay.orders.values().iterator().next().status);
    }


    @Test
    public void accountCentreListsUsableAndUsedVouchers() throws Exception {
        // A usable voucher whose balance is 4 of its face value of 10.
        server.pay.giveVoucher("player01", "新手券", 10).balance = 4;
        PayProtocols.Voucher used = server.pay.giveVoucher("player01", "首充券", 5);
        used.balance = 0;
        // Balance 0 and useflag 1 put this voucher on the used list only.
        used.useflag = 1;
        demo.main.findViewById(R.id.entryplatformBtn).performClick();
        AccountSettingActivity centre = PlatformScreensTest.tab(next(demo.main, PlatformActivity.class), "tab_account",
                AccountSettingActivity.class);
        unguard();
        ((com.cw.platform.ui.AccountManageView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0))
                .getVoucherLayout().performClick();
        QueryVouchersActivity list = next(centre, QueryVouchersActivity.class);
        // The grid is added once the vouchers load, so the test waits for it before reading it.
        waitFor(() -> find(list.findViewById(ViewIds.activityQueryDataLayout), android.widget.GridView.class) != null);
        android.widget.GridView usable = find(list.findViewById(ViewIds.activityQueryDataLayout), android.widget.GridView.class);
        // Only the usable voucher is in the first grid.
        assertEquals(1, usable.getAdapter().getCount());
        View row = usable.getAdapter().getView(0, null, usable);
        assertEquals("新手券", ((TextView) row.findViewById(ViewIds.itemQueryVoucherTitleTv)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(ViewIds.itemQueryVoucherBalanceTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.itemQueryVoucherTv).getVisibility()); // face value 10 struck through

        unguard();
        list.findViewById(ViewIds.activityQueryPayBtn).performClick();
        // The grid is looked up again after the switch to the used list.
        android.widget.GridView usedGrid = find(list.findViewById(ViewIds.activityQueryDataLayout), android.widget.GridView.class);
        View usedRow = usedGrid.getAdapter().getView(0, null, usedGrid);
        assertEquals("首充券", ((TextView) usedRow.findViewById(ViewIds.itemQueryVoucherTitleTv)).getText().toString());
        assertEquals(View.VISIBLE, usedRow.findViewById(ViewIds.itemQueryVoucherUsedLayout).getVisibility());
    }

    /** The Sina wallet app's answer to its cashier: a signed result. */
    static Intent walletResult(String content, String signature) {
        // The content and signature are inserted into the JSON unescaped, so they must not contain
        // quotes.
        return new Intent().putExtra("result", "{\"head\":{\"code\":100000,\"msg\":\"支付成功\"},\"signContent\":\""
                + content + "\",\"signature\":\"" + signature + "\"}");
    }

    @Test
    public void sinaWalletGetsASignedOrderAndChecksTheSignedResult() throws Exception {
        Activity a = open(6);
        choose(a, 6);
        pay(a, NET_PAY);
        SinaPayActivity sina = next(a, SinaPayActivity.class);
        waitFor(() -> shadowOf(sina).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cashier = shadowOf(sina).getNextStartedActivityForResult();
        assertEquals("com.sinapay.wqb.cashier.desk", cashier.intent.getAction());
        PayProtocols.Order order = server.pay.orders.values().iterator().next();
        // Sina wallet orders carry payType 28 and the SDK order number as customInfo.
        assertEquals(28, order.payType);
        assertEquals(sdkOrder(), order.customInfo);
        String info = cashier.intent.getStringExtra("order_info");
        // The server signs each order with the key "key-" plus its order number.
        String key = "key-" + order.ordernum;
        // Everything before "&signMsg=" is the signed part; the 9 characters of "&signMsg=" are
        // skipped to read the signature.
        String signed = info.substring(0, info.indexOf("&signMsg="));
        assertTrue(signed.contains("&merchantAcctId=merchant01&memberId=m10001&orderId=" + order.ordernum + "&orderAmount=600&"));
        // signMsg must equal md5 of the signed part with "&key=" and the key appended.
        assertEquals(PlatformServer.md5(signed + "&key=" + key), info.substring(info.indexOf("&signMsg=") + 9));

        String content = "orderId=" + order.ordernum + "&status=1";
        // A wrong signature over the same content is rejected with a dialog instead of a completed
        // pay.
        shadowOf(sina).receiveResult(cashier.intent, Activity.RESULT_OK, walletResult(content, "forged"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("信息来源不明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The same content signed the way the server signs orders is accepted.
        shadowOf(sina).receiveResult(cashier.intent, Activity.RESULT_OK, walletResult(content, PlatformServer.md5(content + "&key=" + key)));
        assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unpaidCardFailsAndTheSameGameOrderIsNotSentAgain() throws Exception {
        Activity a = open(10);
        choose(a, 4);
        ((EditText) a.findViewById(ViewIds.payCardSerialEt)).setText("12345678901234567");
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("123456789012345678");
        pay(a, CARD_PAY); // billing refuses: nothing was set paid
        waitFor(() -> WHEwanDemo.toast("支付失败,请稍后重试."));
        // Even a refused charge is reported, which sets the order's status to 2.
        waitFor(() -> server.pay.results.size() == 1);
        assertEquals(2, server.pay.orders.values().iterator().next().status);
        pay(a, CARD_PAY);
        // pay reset the click guard, so this refusal comes from sending the same game order again,
        // not from ClickGuard.
        waitFor(() -> WHEwanDemo.toast("操作过于频繁！"));
        // Still one order request: the second pay never reached the server.
        assertEquals(1, server.requests(100011).size());
    }
}
