package com.valrato.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.example.sdk.AyMainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valrato.activity.PayActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.UserApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.TouristInstructionsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static com.valrato.testing.LoginSteps.init;
import static com.valrato.testing.LoginSteps.login;
import static com.valrato.testing.LoginSteps.newTap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the JS bridge, called as the SDK's pages call it. */
public class JsInterfaceTest extends SdkTestBase {
    private Activity act;
    private String uid;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(AyMainActivity.class).setup().get();
        init(act);
        uid = ((LoginMessageinfo) login(act)).getUid();
        VALRATO.setUserListener(new UserApiListenerInfo() {
            public void onLogout(Object o) { got.add("logout " + o); }
            public void onRealName(Object o) { got.add("realname " + o); }
            public void onThirdBindSuccess(Object o) { got.add("bind " + o); }
        });
    }

    @After
    public void tearDown() {
        GoogleSignIn.setSignInAccount(null);
        SdkStubServer.payType = "1";
    }

    private static JsInterface js(WebView page) {
        return (JsInterface) shadowOf(page).getJavascriptInterface("AndroidWebView");
    }

    private JsInterface userCentre() throws Exception {
        VALRATO.accountBind();
        settle(200);
        return js(DialogManager.singleFloatingWindowDialog.getWebView());
    }

    @Test
    public void userCentreSavesPasswordBindsGoogleAndSwitchesUser() throws Exception {
        String visitor = SdkGlobals.accountInfo.get("user");
        JsInterface js = userCentre();
        js.JavaScriptSavepassword("", "pw", uid);
        assertEquals("参数错误！", lastToast());
        js.JavaScriptSavepassword("me@mail.tw", "pw2", uid);
        AccountStore store = new AccountStore(act);
        assertEquals("me@mail.tw", store.getPref("fyaccount_file_name", "fyaccount_1"));
        assertEquals(visitor, store.getPref("fyaccount_file_name", "fyaccount_2"));
        assertEquals("pw2", SdkGlobals.accountInfo.get("pwd"));

        js.JavascriptThirdBind("9");
        assertEquals("不支持绑定", lastToast());
        GoogleSignIn.setSignInAccount(new GoogleSignInAccount("g-123", "a@b.tw", "id-tok"));
        js.JavascriptThirdBind("1");
        assertFalse(DialogManager.isSingleFloatingWindowShowing());
        Intent signIn = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        await(() -> got.contains("bind 綁定google成功"));
        assertTrue(server.accounts.containsKey("t1_g-123"));

        js.JavascriptSwitchUser();
        assertEquals("logout logout", got.get(got.size() - 1));
        VALRATO.setUserListener(null);
        js.JavascriptSwitchUser();
        assertEquals("请实现切换账号接口", lastToast());
    }

    @Test
    public void realNamePageSetsLimitsAndRunsTheTimeLimit() throws Exception {
        JsInterface centre = userCentre();
        centre.JavascriptCloseTouristInstructions("2");
        Dialog page = ShadowDialog.getLatestDialog();
        js(((LoginRealnameDialog) page).getWebView()).JavascriptCloseRealname2("");   // "next"
        assertFalse(page.isShowing());
        await(() -> server.events.contains("click_nextanth"));

        centre.JavascriptCloseTouristInstructions("2");
        page = ShadowDialog.getLatestDialog();
        js(((LoginRealnameDialog) page).getWebView()).JavascriptCloseRealname2("{\"birthday\":\"20150101\","
                + "\"is_play\":\"0\",\"sinterval\":\"0\",\"einterval\":\"0\",\"onlinetime\":\"3600\",\"mode\":\"0\"}");
        assertFalse(page.isShowing());
        assertEquals("20150101", SdkGlobals.channelName);
        assertEquals("0", SdkGlobals.accountFlag);
        assertEquals("3600", SdkGlobals.serviceFlag);
        assertEquals("0", SdkGlobals.secondaryAppId);
        assertEquals("realname 20150101", got.get(got.size() - 1));
        settle(200);                                     // not allowed to play: the limit page
        Dialog limit = ShadowDialog.getLatestDialog(); System.out.println("DBG " + ShadowDialog.getShownDialogs());
        assertTrue(limit instanceof TouristInstructionsDialog);
        assertEquals(SdkGlobals.productId + "&txtType=1",
                shadowOf((WebView) ((TouristInstructionsDialog) limit).getWebView()).getLastLoadedUrl());
    }

    private ActivityController<PayActivity> pay(String amount, String product) throws Exception {
        PaymentInfo info = new PaymentInfo();
        info.setAmount(amount);
        info.setBillno("B" + product);
        info.setSubjectid(product);
        newTap();
        VALRATO.payment(act, info, new ApiListenerInfo() {
            public void onSuccess(Object o) { got.add("paid " + o); }
            public void onFail(String m) { got.add("fail " + m); }
        });
        await(() -> shadowOf(act).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PayActivity.class, shadowOf(act).getNextStartedActivity()).setup();
    }

    @Test
    public void closingThePayPageWithAPendingOrder() throws Exception {
        ActivityController<PayActivity> c = pay("6", "gem60");
        SdkStubServer.Order o = server.orders.values().iterator().next();
        JsInterface js = js(c.get().findViewById(SdkGlobals.getResId(act, "webview", "id")));
        js.JavascriptClosePay("1", o.orderId);
        assertEquals(o.orderId, SdkGlobals.lastUserId);
        assertFalse(c.get().isFinishing());
        o.paid = true;                                    // paid in the outside pay app
        c.pause().resume();
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(SdkGlobals.getResId(act, "valrato_bt_resultclose", "id")).performClick();
        await(() -> got.contains("paid 支付成功"));
        assertTrue(c.get().isFinishing());
        c.destroy();
        await(() -> server.events.contains("paysuc"));
        assertEquals("", SdkGlobals.lastUserId);

        js.JavascriptClosePay("2", "");
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void googlePayFromThePayPage() throws Exception {
        ActivityController<PayActivity> c = pay("0.99", "gem99");
        JsInterface js = js(c.get().findViewById(SdkGlobals.getResId(act, "webview", "id")));
        SdkStubServer.payType = "2";
        js.JavascriptGooglePay("");
        assertTrue(c.get().isFinishing());
        await(() -> !got.isEmpty());
        assertEquals("[fail 支付取消]", got.toString());      // no purchase made in the store

        got.clear();
        BillingClient.setNextPurchase("GPA.1", "ptok-1");
        js.JavascriptGooglePay("");
        await(() -> !got.isEmpty());
        assertEquals("[paid 支付成功]", got.toString());
        SdkStubServer.Order g = null;
        for (SdkStubServer.Order o : server.orders.values()) if ("google".equals(o.payWay)) g = o;
        assertEquals("gem99", g.productId);
        assertEquals("ptok-1", g.receipt);
    }
}
