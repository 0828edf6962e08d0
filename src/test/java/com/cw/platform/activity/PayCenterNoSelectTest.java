/*
 * Drives the demo's pay button into the pay centre that opens when the platform's init answer
 * turns custom amounts off, and checks that the server's order carries the amount typed in the
 * demo. Each test builds its own demo in open, so tearDown stops the demo that test created. setUp
 * only drops the pending-order record that is shared with PayCenterTest.
 */
package com.cw.platform.activity;

import static com.cw.platform.activity.PayCenterTest.browse;
import static com.cw.platform.activity.PayCenterTest.next;
import static com.cw.platform.activity.PayCenterTest.web;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cw.platform.util.ResourceLoader.ViewIds;
import com.tencent.tmgp.com.cilugame.h3.android.ewan.R;

import cn.mibetia.supersdk.channel.AliPayActivity;
import cn.mibetia.supersdk.channel.WHEwanDemo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay centre without a choice of amounts (the platform's config turns custom amounts off), from the demo. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterNoSelectTest {
    /**
     * Created by open rather than by setUp, because the custom-amount flag is set on its platform
     * before the login; tearDown relies on every test calling open first.
     */
    WHEwanDemo demo;

    @Before
    public void setUp() throws Exception {
        PayCenterTest.clearPendingOrders();
    }

    @After
    public void tearDown() throws Exception {
        demo.stop();
    }

    /** The demo's pay button for an amount, after a login, with the platform's custom amounts turned off. */
    PayCenterWithNoSelectActivity open(int price) throws Exception {
        demo = new WHEwanDemo();
        // With custom amounts off, the pay click is expected to start
        // PayCenterWithNoSelectActivity, and next asserts that class.
        demo.platform.init.customAmount = false;
        demo.loggedIn("player01", "secret01");
        ((EditText) demo.main.findViewById(R.id.priceEt)).setText(String.valueOf(price));
        demo.main.findViewById(R.id.payBtn).performClick();
        return next(demo.main, PayCenterWithNoSelectActivity.class);
    }

    @Test
    public void orderIsForTheGamesAmountAndCompletes() throws Exception {
        PayCenterWithNoSelectActivity a = open(8);
        PayCenterTest.pay(a, PayCenterTest.NET_PAY);
        AliPayActivity page = next(a, AliPayActivity.class);
        // payBill is 100 times the typed price, so open(8) gives 800; with no amount list to pick
        // from, it can only come from the game's amount.
        assertEquals(800, demo.platform.pay.orders.values().iterator().next().payBill);
        // payNext makes the server treat the next order as paid, so following the page's link
        // leads to the success callback.
        demo.platform.pay.payNext();
        // The greedy (?s).* keeps the last href on the page, even across line breaks.
        String link = browse(shadowOf(web(page)).getLastLoadedUrl()).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // The redirect target is handed to the page's WebViewClient as the WebView would navigate
        // there, which completes the pay.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), browse(link));
        WHEwanDemo.waitFor(() -> WHEwanDemo.toast("支付成功！"));
    }

    @Test
    public void cardOrderIsForTheGamesAmount() throws Exception {
        PayCenterWithNoSelectActivity a = open(10);
        // Position 4 of the pay-type list opens the card form, so the card form's pay button is
        // the one pressed.
        PayCenterTest.choose(a, 4);
        ((EditText) a.findViewById(ViewIds.payCardSerialEt)).setText("12345678901234567");
        ((EditText) a.findViewById(ViewIds.payCardPwdEt)).setText("123456789012345678");
        PayCenterTest.pay(a, PayCenterTest.CARD_PAY);
        // The order exists only once the card request reaches the server, hence the wait. No
        // payNext is set, so only the amount is checked: 10 becomes 1000.
        WHEwanDemo.waitFor(() -> !demo.platform.pay.orders.isEmpty());
        assertEquals(1000, demo.platform.pay.orders.values().iterator().next().payBill);
    }
}
