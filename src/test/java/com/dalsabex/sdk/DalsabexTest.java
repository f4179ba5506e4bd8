package com.dalsabex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.valrato.activity.LoginActivity;
import com.valrato.activity.PayActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.view.UpdataDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.config.AgreementLinks;
import app.config.ApiConfig;
import app.config.SdkGlobals;
import app.fusion.model.ThirdLoginInfo;
import stubserver.SdkStubServer;

import static com.valrato.testing.LoginSteps.newTap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: test mode (isrhsdk "1") sends VALRATO's init, login and pay through Dalsabex's fusion paths. */
public class DalsabexTest extends SdkTestBase {
    private Activity act;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        AgreementLinks.isDalsaBex = "1";
        SdkGlobals.serverName = "";
        Dalsabex.loginFlag = "0";
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Dalsabex.context = act;
    }

    @After
    public void tearDown() {
        AgreementLinks.isDalsaBex = "0";
        SdkStubServer.fusionPlatform = "1";
        SdkStubServer.latestVersionCode = 0;
    }

    /** The fusion login is message 32 with the channel's user (nothing in the SDK posts it yet). */
    private LoginMessageinfo fusionLogin(String userId, String token) throws Exception {
        got.clear();
        newTap();
        VALRATO.login(act, new ApiListenerInfo() {
            public void onSuccess(Object o) { got.add(o); }
        });
        settle(600);
        shadowOf(act).getNextStartedActivity();          // the SDK's own login screen (platform "1")
        ThirdLoginInfo user = new ThirdLoginInfo();
        user.setUserId(userId);
        user.setToken(token);
        Handler h = ReflectionHelpers.getStaticField(Dalsabex.class, "mainHandler");
        h.obtainMessage(32, user).sendToTarget();
        await(() -> !got.isEmpty());
        return (LoginMessageinfo) got.get(0);
    }

    @Test
    public void initOpensLoginScreenOnlyWhenPlatformIsOne() throws Exception {
        SdkStubServer.fusionPlatform = "0";
        VALRATO.initInterface(act, 100009, "1", null);
        await(() -> !SdkGlobals.serverName.isEmpty());
        assertTrue(server.sessions.containsKey(SdkGlobals.serverName));
        newTap();
        VALRATO.login(act, new ApiListenerInfo());
        settle(600);
        assertNull(shadowOf(act).getNextStartedActivity());

        SdkStubServer.fusionPlatform = "1";
        SdkGlobals.serverName = "";
        VALRATO.initInterface(act, 100009, "1", null);
        await(() -> "1".equals(Dalsabex.loginFlag));
        newTap();
        VALRATO.login(act, new ApiListenerInfo());
        settle(600);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isautologin", false));
    }

    @Test
    public void fusionLoginAndSwitchAccount() throws Exception {
        SdkStubServer.latestVersionCode = 999;
        VALRATO.initInterface(act, 100009, "1", null);
        await(() -> !SdkGlobals.serverName.isEmpty());
        LoginMessageinfo bad = fusionLogin("u77", "");
        assertEquals("fail", bad.getResult());
        assertEquals("授權失敗", bad.getMsg());

        LoginMessageinfo info = fusionLogin("u77", "tk");
        assertEquals("success", info.getResult());
        SdkStubServer.Account a = server.accounts.get("fusion_u77");
        assertEquals(a.uid, info.getUid());
        assertEquals(a.uid, SdkGlobals.gameName);
        assertTrue(SdkGlobals.sessionToken.contains("/h5/user?uid=" + a.uid));
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog); // update check after login

        VALRATO.setUserListener(new com.valrato.common.UserApiListenerInfo());
        VALRATO.switchAccount(act);
        assertEquals("", SdkGlobals.gameName);
        assertEquals("", SdkGlobals.sessionToken);
    }

    @Test
    public void payOpensPayPageWithThePlainPayUrl() throws Exception {
        VALRATO.initInterface(act, 100009, "1", null);
        await(() -> !SdkGlobals.serverName.isEmpty());
        fusionLogin("u88", "tk");
        PaymentInfo pay = new PaymentInfo();
        pay.setAmount("0");
        pay.setBillno("B1");
        newTap();
        VALRATO.payment(act, pay, new ApiListenerInfo());
        await(() -> "金額錯誤".equals(lastToast()));
        assertNull(shadowOf(act).getNextStartedActivity());

        pay.setAmount("6.00");
        pay.setSubjectid("gem60");
        newTap();
        VALRATO.payment(act, pay, new ApiListenerInfo());
        await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        SdkStubServer.Order o = server.orders.values().iterator().next();
        assertEquals("B1", o.billno);
        assertEquals(SdkGlobals.gameName, o.uid);
        assertEquals("gem60", o.productId);
        assertEquals(ApiConfig.apiHost + "pay/web?order_id=" + o.orderId, next.getStringExtra("url"));
    }
}
