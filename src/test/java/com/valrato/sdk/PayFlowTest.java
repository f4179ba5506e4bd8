/*
 * Runs the SDK's payment paths against the stub server, from the demo game's pay buttons and from
 * VALRATO.payment, and checks the orders it records and what the game hears back. Web pay opens
 * PayActivity on the order's pay URL. payType "2" switches to Google Play billing, whose
 * BillingClient cancels unless a purchase is queued. isRealname "1" adds a real-name check before
 * any order, and a page in place of the order reply must fail the payment. The pay helper uses the
 * results count to give each call a different bill number.
 */
package com.valrato.sdk;

import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.gp.fshm.tw.R;
import com.valrato.activity.PayActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.PaymentInfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.JsInterface;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.TouristInstructionsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.config.ApiConfig;
import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayFlowTest extends SdkTestBase {

    /** Web pay: refused before init; after login the server's order opens PayActivity on its decoded pay URL. */
    @Test
    public void webPayOpensPayPageOnServerOrder() throws Exception {
        startGame();
        // With the game started but the SDK not initialised, the click is refused with a toast, no
        // order and no started activity.
        click(game, R.id.pay_300);
        settle(500);
        assertEquals("請先初始化SDK！", lastToast());
        assertTrue(server.orders.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());

        login();
        click(game, R.id.pay_300);
        Intent pay = started(game, PayActivity.class);
        SdkStubServer.Order order = server.orders.values().iterator().next();
        // The URL holds the order id the server chose, so it can only be checked after reading
        // that order back.
        assertEquals(ApiConfig.apiHost + "pay/web?order_id=" + order.orderId, pay.getStringExtra("url"));
        assertEquals(SdkGlobals.uid, order.uid);
        assertEquals("9.99", order.amount);
        assertEquals("com.mfywl.gp.1010095", order.productId);
    }

    /** The pay page stays open when the page links to an app that isn't installed, and refuses a bad certificate. */
    @Test
    public void payPageSurvivesAMissingAppAndRefusesBadCertificate() throws Exception {
        login();
        click(game, R.id.pay_300);
        PayActivity page = run(game, PayActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // checkActivities(true) makes starting an activity that nothing can handle throw, as on a
        // device without the linked app.
        shadowOf(page.getApplication()).checkActivities(true);
        // The client must claim the custom-scheme URL, and the page must stay open although the
        // app is missing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwallet://pay?order=1"));
        assertFalse(page.isFinishing());
        assertCertificateErrorCancels(web);
    }

    /** Google Play: unpaid by default reports the cancel; a purchase is validated on the server, consumed and reported as success. */
    @Test
    public void googlePlayPaysOnlyWithPurchase() throws Exception {
        server.payType = "2";
        login();
        List<String> results = new ArrayList<>();
        // No purchase is queued yet, so this payment is reported as cancelled and its order stays
        // unpaid.
        pay(results);
        await(() -> results.size() == 1);
        assertEquals("fail 支付取消", results.get(0));
        SdkStubServer.Order unpaid = server.orders.values().iterator().next();
        assertFalse(unpaid.paid);

        // One purchase is queued with an order id and a token, and the token must reach the server
        // as the order's receipt.
        BillingClient.setNextPurchase("GPA.1234", "gp-token-1");
        pay(results);
        await(() -> results.size() == 2);
        assertEquals("ok 支付成功", results.get(1));
        // Removing the unpaid order leaves the paid one as the only order.
        server.orders.remove(unpaid.orderId);
        SdkStubServer.Order paid = server.orders.values().iterator().next();
        assertTrue(paid.paid);
        assertEquals("gp-token-1", paid.receipt);
        assertEquals("yflh60", paid.productId);
        pay(results);   // consumed: the product can be bought again (not "already owned")
        await(() -> results.size() == 3);
        assertEquals("fail 支付取消", results.get(2));
    }

    /** Real-name step (orderFlag "1"): no order until the real-name page closes and the server allows the amount. */
    @Test
    public void realNameCheckComesBeforeOrder() throws Exception {
        // With isRealname on the server, login sets orderFlag to "1".
        server.isRealname = "1";
        login();
        assertEquals("1", SdkGlobals.orderFlag);
        click(game, R.id.pay_600);
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginRealnameDialog);
        assertTrue(server.orders.isEmpty());

        // A birthday twelve years back, as yyyyMMdd, makes the player a minor; it goes both on the
        // server account and into the closing call so the two agree.
        String minor = LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE);
        account().birthday = minor;
        new JsInterface(game).JavascriptCloseRealname2("{\"birthday\":\"" + minor + "\",\"is_play\":\"1\",\"mode\":\"0\"}");
        assertEquals(minor, SdkGlobals.birthday);
        // The minor is stopped with TouristInstructionsDialog, and there is still no order.
        await(() -> ShadowDialog.getLatestDialog() instanceof TouristInstructionsDialog);
        assertTrue(server.orders.isEmpty());

        // An adult birthday lets the next click through to PayActivity, and the order carries
        // pay_600's amount of 99.99.
        account().birthday = "19900101";
        click(game, R.id.pay_600);
        started(game, PayActivity.class);
        assertEquals("99.99", server.orders.values().iterator().next().amount);
    }

    /** An order reply that is a page, not JSON, is shown and reported to the game as a failed payment. */
    @Test
    public void unreadableOrderReplyFailsThePayment() throws Exception {
        login();
        // The server answers the order call with a page, so the reply cannot be parsed.
        server.pagePath = "/api/pay/order";
        List<String> results = new ArrayList<>();
        pay(results);
        await(() -> !results.isEmpty());
        assertEquals("[fail 支付失败]", results.toString());
        assertEquals("充值失败，response解析失败!", lastToast());
        // A failed order starts no pay page.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private void pay(List<String> results) throws Exception {
        newTap();
        PaymentInfo info = new PaymentInfo();
        info.setAmount("0.99");
        // The bill number follows the results count, so each call within one test sends a
        // different billno.
        info.setBillno("b" + results.size());
        info.setSubjectid("yflh60");
        // Both outcomes go into results with a prefix, so tests match the exact message.
        VALRATO.payment(game, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                results.add("ok " + obj);
            }

            @Override
            public void onFail(String error) {
                results.add("fail " + error);
            }
        });
    }
}
