/*
 * Robolectric tests of the fusion path. setUp sets AgreementLinks.isDalsaBex to "1" and tearDown
 * resets it to "0", so VALRATO's init, login and pay calls in between go through Dalsabex against
 * the stub server. fusionInit waits for the InitListener and checks the server session.
 * fusionLogin opens the login screen, then hands a channel user to Dalsabex's main handler as
 * message 32. Tests cover the platform switch, login and switching account, payment checks, and
 * replies the client cannot read.
 */
package com.dalsabex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.valrato.activity.PayActivity;
import com.valrato.common.*;
import com.valrato.model.LoginMessageinfo;
import com.valrato.model.PaymentInfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.view.UpdataDialog;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.config.*;
import app.fusion.model.ThirdLoginInfo;
import stubserver.SdkStubServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Test mode (isrhsdk "1") sends VALRATO's init, login and pay through Dalsabex's fusion paths. */
public class DalsabexTest extends SdkTestBase {
    private Activity act;

    @Before
    public void setUp() {
        AgreementLinks.isDalsaBex = "1";
        // loginFlag is static, so resetting it keeps one test's login state out of the next.
        Dalsabex.loginFlag = "0";
        act = Robolectric.buildActivity(Activity.class).setup().get();
        Dalsabex.context = act;                           // getInstance keeps the first context it saw
    }

    @After
    public void tearDown() {
        AgreementLinks.isDalsaBex = "0";
    }

    private void fusionInit() throws Exception {
        // A one-slot array lets the anonymous listener record the answer; any failure is stored as
        // "fail" so the assertion shows it.
        final String[] result = {null};
        VALRATO.initInterface(act, 100009, "1", new InitListener() {
            @Override public void Success(String msg) { result[0] = msg; }
            @Override public void fail(String msg) { result[0] = "fail"; }
        });
        await(() -> result[0] != null);
        assertEquals("success", result[0]);
        // The init token the client got must be a session the stub server knows.
        assertTrue(server.sessions.containsKey(SdkGlobals.initToken));
    }

    /** VALRATO.login opens the SDK's login screen (platform "1"); the channel's user then comes as message 32. */
    private LoginMessageinfo fusionLogin(String userId, String token) throws Exception {
        // The login screen must open as an auto login before a channel user is handed in.
        assertTrue(openLogin(act).getIntent().getBooleanExtra("isautologin", false));
        ThirdLoginInfo user = new ThirdLoginInfo();
        user.setUserId(userId);
        user.setToken(token);
        // mainHandler is private and static, so reflection fetches it; sendToTarget queues the
        // message on that handler's looper.
        Handler h = ReflectionHelpers.getStaticField(Dalsabex.class, "mainHandler");
        h.obtainMessage(32, user).sendToTarget();
        return awaitLogin();
    }

    @Test
    public void noLoginScreenUnlessPlatformIsOne() throws Exception {
        // With fusionPlatform "0", login must start no activity; settle(600) gives the call time
        // to act before the check.
        server.fusionPlatform = "0";
        fusionInit();
        newTap();
        VALRATO.login(act, new ApiListenerInfo());
        settle(600);
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void fusionLoginAndSwitchAccount() throws Exception {
        // A latest version code of 999 makes the update check after login find a newer version and
        // show UpdataDialog.
        server.latestVersionCode = 999;
        fusionInit();
        // An empty token must fail with the authorisation-failed message; the same user with token
        // "tk" then succeeds.
        LoginMessageinfo bad = fusionLogin("u77", "");
        assertEquals("fail", bad.getResult());
        assertEquals("授權失敗", bad.getMsg());

        LoginMessageinfo info = fusionLogin("u77", "tk");
        assertEquals("success", info.getResult());
        // The stub server keys channel accounts as "fusion_" plus the channel user id.
        SdkStubServer.Account a = server.accounts.get("fusion_u77");
        assertEquals(a.uid, info.getUid());
        assertEquals(a.uid, SdkGlobals.uid);
        assertTrue(SdkGlobals.userUrl.contains("/h5/user?uid=" + a.uid));
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);   // update check after login

        VALRATO.setUserListener(new UserApiListenerInfo());
        VALRATO.switchAccount(act);
        // Both the uid and the user-centre url are cleared, so joined they give "".
        assertEquals("", SdkGlobals.uid + SdkGlobals.userUrl);
    }

    @Test
    public void payOpensPayPageWithThePlainPayUrl() throws Exception {
        fusionInit();
        fusionLogin("u88", "tk");
        PaymentInfo pay = new PaymentInfo();
        // Amount "0" must be refused with the amount-error toast and open no page.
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
        Intent next = started(act, PayActivity.class);
        SdkStubServer.Order o = server.orders.values().iterator().next();
        // The order must carry the game's bill number, the logged-in uid and the subject id as
        // product id.
        assertEquals("B1" + SdkGlobals.uid + "gem60", o.billno + o.uid + o.productId);
        // The pay page gets the API host's plain pay/web url for the order, with nothing appended.
        assertEquals(ApiConfig.apiHost + "pay/web?order_id=" + o.orderId, next.getStringExtra("url"));
    }

    /** A refused or unreadable init reply answers the game's InitListener with fail; an unreadable login reply answers fail. */
    @Test
    public void refusedOrUnreadableRepliesAnswerTheGame() throws Exception {
        List<String> results = new ArrayList<>();
        InitListener listener = new InitListener() {
            @Override public void Success(String msg) { results.add(msg); }
            @Override public void fail(String msg) { results.add("fail " + msg); }
        };
        // A wrong signing key makes the first init fail. Restoring the key and serving a page for
        // fusionInit makes the second fail as unreadable.
        ApiConfig.signKey = "not-the-key";
        VALRATO.initInterface(act, 100009, "1", listener);
        await(() -> results.size() == 1);
        ApiConfig.signKey = SdkStubServer.signKey;
        server.pagePath = "/api/game/fusionInit";          // a page, not JSON
        VALRATO.initInterface(act, 100009, "1", listener);
        await(() -> results.size() == 2);
        // Both failures reach fail with message "fail", hence "fail fail" twice.
        assertEquals("[fail fail, fail fail]", results.toString());
        await(() -> "融合初始化失败，response解析失败!".equals(lastToast()));

        // With only fusionlogin serving a page, init succeeds and the login that follows fails.
        server.pagePath = "/api/member/fusionlogin";
        fusionInit();
        assertEquals("fail", fusionLogin("u77", "tk").getResult());
    }
}
