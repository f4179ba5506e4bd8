/*
 * Exercises VALRATO's public calls once a game has started: switching account, exit, user centre,
 * review, questionnaires and event logging. setUp turns on the page flag, starts the game and
 * clears the user listener, so a test that needs callbacks installs its own listener and records
 * what arrives in got. Results are read from SdkGlobals, from the stub server's events and
 * sessions, from the latest dialog, and from the AppsFlyer and Firebase event lists. tearDown
 * resets the static exitUrl that the exit test sets.
 */
package com.valrato.common;

import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrato.activity.QuestionnaireActivity;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.DialogManager;
import com.valrato.utils.JsInterface;
import com.valrato.view.ExitDialog;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import app.config.SdkGlobals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** VALRATO's calls after init and login. */
public class VALRATOCallsTest extends SdkTestBase {
    /**
     * Listener callbacks recorded in call order; tests compare its toString with the expected
     * list.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        server.pageFlags = "1";                           // the switch config also sends the questionnaire page
        startGame();
        VALRATO.setUserListener(null);                    // the game's own listener
    }

    @After
    public void tearDown() {
        // exitUrl is static, so a value left here would change how later tests' exit calls behave.
        SdkGlobals.exitUrl = "";
    }

    @Test
    public void switchAccountLogsOutAndNextLoginAsksAgain() throws Exception {
        login();
        VALRATO.switchAccount(game);                      // no user listener: nothing happens
        assertTrue(SdkGlobals.isOnline);
        VALRATO.setUserListener(new UserApiListenerInfo() {
            public void onLogout(Object o) { got.add("logout:" + o); }
        });
        // checkPay_num is made non-zero so that switchAccount's reset to 0 can be seen.
        VALRATO.checkPay_num = 2;
        VALRATO.switchAccount(game);
        assertEquals("[logout:logout]", got.toString());
        assertFalse(SdkGlobals.isOnline || SdkGlobals.autoLogin);
        assertEquals(0, VALRATO.checkPay_num);
        // The switchuser report reaches the server in the background, so the test polls its
        // events.
        await(() -> server.events.contains("switchuser"));
        // The default of true means a missing isautologin extra also fails this check.
        assertFalse(openLogin(game).getIntent().getBooleanExtra("isautologin", true));
    }

    @Test
    public void exitLogsOutOnServerOrShowsTheExitPage() throws Exception {
        String uid = login().getUid();
        ExitListener listener = new ExitListener() {
            public void ExitSuccess(String m) { got.add(m); }
            public void fail(String m) { got.add("fail " + m); }
        };
        // With no exitUrl, exit logs out on the server, which drops the user's session, and then
        // reports exit.
        VALRATO.exit(game, listener);
        await(() -> !got.isEmpty());
        assertEquals("[exit]", got.toString());
        assertFalse(server.sessions.containsValue(uid));

        got.clear();
        server.pagePath = "/api/member/logout";           // a page, not JSON: the game still exits
        VALRATO.exit(game, listener);
        await(() -> !got.isEmpty());
        assertEquals("[exit]", got.toString());

        // With exitUrl set, exit shows an ExitDialog instead and calls no listener, so got still
        // holds a single entry.
        SdkGlobals.exitUrl = "http://127.0.0.1/h5/exit";
        VALRATO.exit(game, listener);
        settle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, got.size());
        // The exit dialog's web view must cancel on a certificate error.
        assertCertificateErrorCancels(ShadowDialog.getLatestDialog().findViewById(SdkGlobals.getResId(game, "fy_web_exitdialog", "id")));
    }

    @Test
    public void userCentreReviewAndQuestionnaire() throws Exception {
        login();
        assertEquals("1", VALRATO.getGameChannelID(game));
        assertTrue(VALRATO.getGameurl(game).contains("/h5/game?uid="));
        // accountBind opens the single floating window on the user centre URL, a page under /h5/15
        // given by the switch config.
        VALRATO.accountBind();
        settle(200);
        assertTrue(DialogManager.isSingleFloatingWindowShowing());
        assertTrue(SdkGlobals.userCenterUrl.contains("/h5/15"));
        assertEquals(SdkGlobals.userCenterUrl, shadowOf((WebView) DialogManager.singleFloatingWindowDialog.getWebView()).getLastLoadedUrl());

        VALRATO.showGoogleReview(new ReviewListener() {
            public void success(String r) { got.add(r); }
            public void failed(String m) { got.add("failed " + m); }
        }, game, game);
        await(() -> !got.isEmpty());
        assertEquals("[success]", got.toString());

        got.clear();
        // The empty URL leads to the questionnaire page from the switch config, which setUp's
        // pageFlags turned on.
        VALRATO.Questionnaire(game, "", new QuestionnaireCallbackListener() {
            public void Success(String m) { got.add(m); }
            public void fail(String m) { got.add("fail " + m); }
        });
        QuestionnaireActivity page = run(game, QuestionnaireActivity.class);
        WebView web = page.findViewById(SdkGlobals.getResId(page, "webview", "id"));
        assertTrue(SdkGlobals.questionnaireUrl.contains("/h5/30"));
        assertEquals(SdkGlobals.questionnaireUrl, shadowOf(web).getLastLoadedUrl());
        // The page registers its JsInterface as AndroidWebView, so the test calls it the way the
        // page's script would.
        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("AndroidWebView");
        // The failed submit reaches fail and the successful one hands q1 to Success, in that
        // order, and the page is finishing after both.
        js.JavascriptSubmitQuestionnaire(false, "q1");
        js.JavascriptSubmitQuestionnaire(true, "q1");
        assertEquals("[fail 问卷提交失败, q1]", got.toString());
        assertTrue(page.isFinishing());
    }

    /** A questionnaire opened again while the first is still open keeps its page when the first closes. */
    @Test
    public void secondQuestionnaireKeepsItsPageWhenTheFirstCloses() throws Exception {
        QuestionnaireCallbackListener listener = new QuestionnaireCallbackListener() {
            public void Success(String m) { got.add(m); }
            public void fail(String m) { got.add("fail " + m); }
        };
        VALRATO.Questionnaire(game, "http://127.0.0.1/h5/30", listener);
        // The first page is built from the intent the first call started and is left running, so
        // the second call happens while it is alive.
        ActivityController<QuestionnaireActivity> first = Robolectric.buildActivity(QuestionnaireActivity.class, started(game, QuestionnaireActivity.class)).setup();
        VALRATO.Questionnaire(game, "http://127.0.0.1/h5/30", listener);
        QuestionnaireActivity second = run(game, QuestionnaireActivity.class);
        // Destroying the first page afterwards must leave the second one working, so its back
        // button still finishes it.
        first.pause().stop().destroy();
        second.findViewById(SdkGlobals.getResId(second, "iphoneback", "id")).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void logEventReportsAndTracksOncePerRole() throws Exception {
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleId", "11");
        // Every call is reported to the server, but only two events reach AppsFlyer and the second
        // carries roleId 12. So only one of the three earlier calls is tracked, and role 11's
        // repeated tutorial_done is tracked at most once.
        VALRATO.logEvent(game, "crole", role);
        VALRATO.logEvent(game, "tutorial_done", role);
        VALRATO.logEvent(game, "tutorial_done", role);
        role.put("roleId", "12");
        VALRATO.logEvent(game, "tutorial_done", role);
        await(() -> server.events.size() >= 4);
        List<String> reported = new ArrayList<>(server.events);   // each report goes on its own thread
        // Sorting removes the thread order before the comparison.
        Collections.sort(reported);
        assertEquals("[crole, tutorial_done, tutorial_done, tutorial_done]", reported.toString());
        assertEquals(2, AppsFlyerLib.events.size());
        assertEquals("12", AppsFlyerLib.events.get(1).getValue().get("af_role_id"));
        assertEquals("12", FirebaseAnalytics.events.get(1).getValue().getString(FirebaseAnalytics.Param.ITEM_ID));
        // VALRATO must return the same AppsFlyer id that the library gives.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(game), VALRATO.getAppsFlyerUID(game));
    }
}
