package com.valrato.sdk;

import android.content.Intent;

import com.gp.fshm.tw.R;
import com.valrato.activity.PayActivity;

import org.junit.Test;

import app.config.ApiConfig;
import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayFlowTest extends GameSessionTestBase {

    /** Job 6 web pay: refused before init; after login the server's order opens PayActivity on its decoded pay URL. */
    @Test
    public void webPayOpensPayPageOnServerOrder() throws Exception {
        click(R.id.pay_300);
        settle(500);
        assertEquals("請先初始化SDK！", lastToast());
        assertTrue(server.orders.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());

        login();
        click(R.id.pay_300);
        Intent pay = awaitStarted(PayActivity.class);
        SdkStubServer.Order order = server.orders.values().iterator().next();
        assertEquals(ApiConfig.apiHost + "pay/web?order_id=" + order.orderId, pay.getStringExtra("url"));
        assertEquals(SdkGlobals.gameName, order.uid);
        assertEquals("9.99", order.amount);
        assertEquals("com.mfywl.gp.1010095", order.productId);
    }
}
