/*
 * Exercises the JavaScript bridge by calling JsInterface methods directly, the way the SDK's web
 * pages call them. Each test starts logged in through SdkTestBase, with a user listener that
 * writes each callback into got. A bridge is reached in one of three ways: through the user centre
 * (VALRATO.accountBind opens the floating window dialog, whose WebView holds the bridge under
 * "AndroidWebView"), through an activity the SDK starts (GameActivity, PayActivity), or by
 * building a JsInterface on the game. Outcomes are read from toasts, SdkGlobals, AccountStore and
 * the test server's accounts, orders and events.
 */
package com.valrato.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.*;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.*;
import com.gp.fshm.tw.R;
import com.valrato.activity.GameActivity;
import com.valrato.activity.PayActivity;
import com.valrato.common.*;
import com.valrato.model.PaymentInfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.view.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge, called as the SDK's pages call it. */
public class JsInterfaceTest extends SdkTestBase {
    /**
     * Each listener callback appends "kind value", for example "bind 綁定google成功"; tests check
     * either the last entry or whether an entry is present.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // login() must run first: the bridge calls below need the uid and the account info that
        // the login stores in SdkGlobals.
        login();
        // Only logout, real-name and third-party-bind events are recorded; the tests set the
        // listener to null when they need the no-listener paths.
        VALRATO.setUserListener(new UserApiListenerInfo() {
            public void onLogout(Object o) { got.add("logout " + o); }
            public void onRealName(Object o) { got.add("realname " + o); }
            public void onThirdBindSuccess(Object o) { got.add("bind " + o); }
        });
    }

    private static JsInterface js(WebView page) {
        // Looks up the object that the page registered under the name "AndroidWebView"; the cast
        // holds only while that name maps to a JsInterface.
        return (JsInterface) shadowOf(page).getJavascriptInterface("AndroidWebView");
    }

    private JsInterface userCentre() throws Exception {
        // accountBind shows the user centre through work posted to the main looper, so the dialog
        // and its WebView exist only after settle has run it.
        VALRATO.accountBind();
        settle(200);
        return js(DialogManager.singleFloatingWindowDialog.getWebView());
    }

    @Test
    public void userCentreSavesPasswordBindsGoogleAndSwitchesUser() throws Exception {
        // Read before the save below so the stored account list can be checked against the visitor
        // that login() registered.
        String visitor = SdkGlobals.accountInfo.get("user");
        JsInterface js = userCentre();
        String uid = SdkGlobals.accountInfo.get("uid");
        // An empty account gives the parameter-error toast; the checks that follow concern only
        // the second save.
        js.JavaScriptSavepassword("", "pw", uid);
        assertEquals("参数错误！", lastToast());
        js.JavaScriptSavepassword("me@mail.tw", "pw2", uid);
        AccountStore store = new AccountStore(game);     // the new account first, the visitor next
        // Joining both slots into one string lets a single failure message show the whole order.
        assertEquals("me@mail.tw " + visitor, store.getPref("fyaccount_file_name", "fyaccount_1") + " "
                + store.getPref("fyaccount_file_name", "fyaccount_2"));
        assertEquals("pw2", SdkGlobals.accountInfo.get("pwd"));

        // The bind type selects the provider: "1" is Google and "2" is Apple in these tests, while
        // "9" is refused with a toast.
        js.JavascriptThirdBind("9");
        assertEquals("不支持绑定", lastToast());
        // The sign-in result is this account, so the server creates the account key "t1_" plus the
        // Google id, "t1_g-123".
        GoogleSignIn.setSignInAccount(new GoogleSignInAccount("g-123", "a@b.tw", "id-tok"));
        js.JavascriptThirdBind("1");
        // The bind starts Google sign-in for a result; sending RESULT_OK back to the game finishes
        // the bind, which then calls the server.
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        await(() -> got.contains("bind 綁定google成功"));
        assertTrue(server.accounts.containsKey("t1_g-123"));

        // With a listener, switching user reports onLogout("logout"); once the listener is
        // cleared, a toast asks the game to implement switching instead.
        js.JavascriptSwitchUser();
        assertEquals("logout logout", got.get(got.size() - 1));
        VALRATO.setUserListener(null);
        js.JavascriptSwitchUser();
        assertEquals("请实现切换账号接口", lastToast());
    }

    /** The float ball the manager holds, as the game's screen shows it. */
    private static View ball() {
        // Both fields are private, so they are read by reflection; the float view must already
        // exist, so each caller first runs showFloatView.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(FloatWindowManager.class, "floatView"), "ballView");
    }

    /** Runs a page call as a WebView does: on its own bridge thread, which has a looper. */
    private static void fromBridge(Runnable call) throws Exception {
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        Handler onBridge = new Handler(bridge.getLooper());
        onBridge.post(call);
        onBridge.post(bridge::quitSafely);               // after the call and what it posted at once
        // join returns only after quitSafely has ended the thread, so the call has finished on the
        // bridge thread; settle then runs what it posted to the main looper.
        bridge.join();
        settle(200);
    }

    @Test
    public void ballOpensUserCentreAtHalfWidthOnTheStartEdge() throws Exception {
        // The ball has to be shown before it can be clicked; the click opens the same dialog that
        // accountBind does.
        FloatWindowManager.showFloatView();
        ball().performClick();
        settle(200);
        WindowManager.LayoutParams lp = DialogManager.singleFloatingWindowDialog.getWindow().getAttributes();
        // Integer half of the screen width: on a 720-pixel-wide screen the dialog would be 360
        // wide, full height, and anchored at the start edge.
        assertEquals(SdkUtils.getScreenWidth(game) / 2 + " " + ViewGroup.LayoutParams.MATCH_PARENT + " " + Gravity.START,
                lp.width + " " + lp.height + " " + lp.gravity);
    }

    @Test
    public void switchUserAndHideFloatWorkFromTheBridgeThread() throws Exception {
        FloatWindowManager.showFloatView();
        // Kept so the checks after hiding still test this same view, even after the manager lets
        // go of it.
        View ball = ball();
        JsInterface js = userCentre();
        fromBridge(js::JavascriptSwitchUser);
        assertEquals("logout logout", got.get(got.size() - 1));
        assertEquals(View.GONE, ball.getVisibility());
        assertFalse(DialogManager.singleFloatingWindowDialog.isShowing());
        // The switch is also reported to the server as a "switchuser" event, which arrives after
        // the network answer.
        await(() -> server.events.contains("switchuser"));

        fromBridge(js::JavascriptHideFloat);
        assertNull(ball.getParent());
        // Marking the user online means showFloatView would show a ball if the manager still held
        // one.
        SdkGlobals.isOnline = true;
        FloatWindowManager.showFloatView();              // the manager holds no stale ball to show again
        assertNull(ball.getParent());
    }

    @Test
    public void appleBindFromUserCentreReachesTheGameAndClosesThePage() throws Exception {
        // An Apple bind starts GameActivity; run builds it from the queued intent, as Android
        // would.
        userCentre().JavascriptThirdBind("2");
        GameActivity page = run(game, GameActivity.class);
        // The page's own bridge receives the Apple token and id; the server then creates
        // "t2_apple-7", and the page finishes.
        js(page.findViewById(R.id.valrato_web_activity)).JavascriptAppleLoginCallBack("apple-token", "apple-7");
        await(() -> got.contains("bind 綁定apple成功"));
        assertTrue(server.accounts.containsKey("t2_apple-7"));
        assertTrue(page.isFinishing());
    }

    /** A game that set no user listener: the email bind answers nothing, the Apple bind still closes its page. */
    @Test
    public void bindsWhenTheGameSetNoUserListener() throws Exception {
        // The listener is removed after the centre is open, so both binds run on the no-listener
        // path.
        JsInterface centre = userCentre();
        VALRATO.setUserListener(null);
        centre.JavascriptBinEmailSuccess();
        centre.JavascriptThirdBind("2");
        GameActivity page = run(game, GameActivity.class);
        js(page.findViewById(R.id.valrato_web_activity)).JavascriptAppleLoginCallBack("apple-token", "apple-8");
        // The page finishes only after the server has answered the Apple bind, hence the wait.
        await(page::isFinishing);
        assertTrue(server.accounts.containsKey("t2_apple-8"));
    }

    /** A device with no app for the page's link (no browser): the tap opens nothing and the game goes on. */
    @Test
    public void linksWithNoAppToOpenThem() throws Exception {
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves; the three link calls must survive that.
        shadowOf(game.getApplication()).checkActivities(true);
        // A bridge built straight on the game, with no WebView, is enough for calls that only open
        // links.
        JsInterface js = new JsInterface(game);
        js.JavascriptToDown("https://example.test/download");
        js.JavascriptGoToout("https://example.test/news");
        js.JavascriptClickBanner("https://example.test/banner", "1");
        assertFalse(game.isFinishing());
    }

    @Test
    public void realNamePageSetsLimitsAndRunsTheTimeLimit() throws Exception {
        JsInterface centre = userCentre();
        // Argument "2" opens the real-name page as a LoginRealnameDialog; the cast below relies on
        // that.
        centre.JavascriptCloseTouristInstructions("2");
        Dialog page = ShadowDialog.getLatestDialog();
        js(((LoginRealnameDialog) page).getWebView()).JavascriptCloseRealname2("");   // "next"
        assertFalse(page.isShowing());
        // Choosing "next" is reported to the server as "click_nextanth".
        await(() -> server.events.contains("click_nextanth"));

        centre.JavascriptCloseTouristInstructions("2");
        page = ShadowDialog.getLatestDialog();
        // The JSON fields map to SdkGlobals as follows: birthday, is_play to isPlay, sinterval and
        // einterval to the intervals, onlinetime, and mode, as the next assertion reads them.
        js(((LoginRealnameDialog) page).getWebView()).JavascriptCloseRealname2("{\"birthday\":\"20150101\","
                + "\"is_play\":\"0\",\"sinterval\":\"0\",\"einterval\":\"0\",\"onlinetime\":\"3600\",\"mode\":\"0\"}");
        assertFalse(page.isShowing());
        assertEquals("20150101 0 0 0 3600 0", SdkGlobals.birthday + " " + SdkGlobals.isPlay + " " + SdkGlobals.startInterval
                + " " + SdkGlobals.endInterval + " " + SdkGlobals.onlineTime + " " + SdkGlobals.mode);
        assertEquals("realname 20150101", got.get(got.size() - 1));
        settle(200);                                     // not allowed to play: the limit page
        Dialog limit = null;                             // (the login tip it closes opens the notice after it)
        // The last shown TouristInstructionsDialog is kept, since other dialogs may come after it
        // in the shown list.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TouristInstructionsDialog) limit = d;
        assertTrue(limit.isShowing());
        // txtType=1 selects the not-allowed-to-play notice.
        assertEquals(SdkGlobals.instructionsUrl + "&txtType=1",
                shadowOf((WebView) ((TouristInstructionsDialog) limit).getWebView()).getLastLoadedUrl());
    }

    private ActivityController<PayActivity> pay(String amount, String product) throws Exception {
        // The amount and product are set by the caller; the product becomes the order's productId,
        // which the Google path checks later.
        PaymentInfo info = new PaymentInfo();
        info.setAmount(amount);
        info.setSubjectid(product);
        // payment is also behind the fast-click guard, so each call stands for a new tap.
        newTap();
        VALRATO.payment(game, info, new ApiListenerInfo() {
            public void onSuccess(Object o) { got.add("paid " + o); }
            public void onFail(String m) { got.add("fail " + m); }
        });
        // The controller is returned rather than the activity so the test can drive pause, resume
        // and destroy itself.
        return Robolectric.buildActivity(PayActivity.class, started(game, PayActivity.class)).setup();
    }

    @Test
    public void payPageClosedWithAPendingOrderOrLeftForGooglePay() throws Exception {
        ActivityController<PayActivity> c = pay("6", "gem60");
        // Only one order exists at this point, so the first value is the one just created.
        SdkStubServer.Order o = server.orders.values().iterator().next();
        JsInterface js = js(c.get().findViewById(SdkGlobals.getResId(game, "webview", "id")));
        // Closing with "1" and an order id keeps the order as pending in lastUserId and leaves the
        // pay page open.
        js.JavascriptClosePay("1", o.orderId);
        assertEquals(o.orderId, SdkGlobals.lastUserId);
        assertFalse(c.get().isFinishing());
        o.paid = true;                                    // paid in the outside pay app
        // Pause and then resume make the page check the pending order, which the server now
        // reports as paid; closing the result dialog reports success and finishes the page.
        c.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(SdkGlobals.getResId(game, "valrato_bt_resultclose", "id")).performClick();
        await(() -> got.contains("paid 支付成功"));
        assertTrue(c.get().isFinishing());
        c.destroy();
        // Only after the page is destroyed does the server get "paysuc", and lastUserId is cleared
        // back to "".
        await(() -> server.events.contains("paysuc"));
        assertEquals("", SdkGlobals.lastUserId);

        got.clear();
        c = pay("0.99", "gem99");
        js = js(c.get().findViewById(SdkGlobals.getResId(game, "webview", "id")));
        // Pay type "2" from the server sends JavascriptGooglePay down the store-billing path,
        // which closes the page at once.
        server.payType = "2";
        js.JavascriptGooglePay("");
        assertTrue(c.get().isFinishing());
        await(() -> !got.isEmpty());
        assertEquals("[fail 支付取消]", got.toString());      // no purchase made in the store
        got.clear();
        // The next store purchase succeeds with this order id and token; the server then records a
        // "google" order whose receipt is the token.
        BillingClient.setNextPurchase("GPA.1", "ptok-1");
        js.JavascriptGooglePay("");
        await(() -> !got.isEmpty());
        assertEquals("[paid 支付成功]", got.toString());
        SdkStubServer.Order g = null;
        // Keeps the last order paid by Google; the first order came from the earlier pay and is
        // not one.
        for (SdkStubServer.Order x : server.orders.values()) if ("google".equals(x.payWay)) g = x;
        assertEquals("gem99 ptok-1", g.productId + " " + g.receipt);
    }
}
