package com.valrato.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.example.sdk.AyMainActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gp.fshm.tw.R;
import com.valrato.activity.LoginActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.utils.DialogManager;
import com.valrato.utils.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.config.ApiConfig;
import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a new stand-in SDK server (default settings) on a free port for each test and points
 * ApiConfig at it; resets the static state the tests share; holds the init and login steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkStubServer server;
    protected AyMainActivity game;
    /** Answers to the listeners of openLogin, in order. */
    protected final List<LoginMessageinfo> logins = new ArrayList<>();
    private int taken;

    @Before
    public void startServer() throws Exception {
        server = new SdkStubServer();
        ApiConfig.apiHost = "http://127.0.0.1:" + server.start(0) + "/";
        SdkGlobals.initToken = SdkGlobals.uid = SdkGlobals.orderFlag = SdkGlobals.lastUserId = "";
        SdkGlobals.autoLogin = false;
        GoogleSignIn.setSignInAccount(null);
        LoginManager.setLoginToken(null);
        AccessToken.setCurrentAccessToken(null);
        AppsFlyerLib.events.clear();
        FirebaseAnalytics.events.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        ApiConfig.signKey = SdkStubServer.signKey;
        DialogManager.dismissAll();                       // static dialogs would outlive this test's looper
    }

    /** Whether the SDK's loading dialog is up. */
    protected static boolean loading() {
        Dialog load = ReflectionHelpers.getStaticField(DialogManager.class, "loadDialog");
        return load != null && load.isShowing();
    }

    /** Gives the page's client a certificate error: the load is cancelled, with no prompt to go on past it. */
    protected static void assertCertificateErrorCancels(WebView web) {
        boolean[] cancelled = {false};
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                throw new AssertionError("went on past a certificate error");
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Runs the main looper (clock included) until the condition holds or 5 s pass. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Lets posted work and pending answers run for the given simulated time. */
    protected static void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** SdkUtils.isFastClick drops calls within 1.5 s of real time; each step stands for a separate tap. */
    protected static void newTap() {
        ReflectionHelpers.setStaticField(SdkUtils.class, "lastClickTime", 0L);
    }

    protected static void click(Activity act, int id) {
        newTap();
        act.findViewById(id).performClick();
    }

    /** Taps the link over the given text as LinkMovementMethod does: the first ClickableSpan there gets the click. */
    protected static void tapLink(TextView tv, String link) {
        Spanned text = (Spanned) tv.getText();
        int at = text.toString().indexOf(link) + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(tv);
    }

    /** Waits until the last activity started (the queue is shared) is the given one; returns its intent. */
    protected static Intent started(Activity from, Class<?> activity) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && new ComponentName(from, activity).equals(next.getComponent());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the activity that from started, as Android would. */
    protected static <T extends Activity> T run(Activity from, Class<T> activity) throws Exception {
        return Robolectric.buildActivity(activity, started(from, activity)).setup().get();
    }

    protected AyMainActivity startGame() {
        return game = Robolectric.buildActivity(AyMainActivity.class).setup().get();
    }

    /** Starts the demo game (once) and presses its Init button; waits for the init token. */
    protected void initGame() throws Exception {
        if (game == null) startGame();
        click(game, R.id.initbt);
        await(() -> !SdkGlobals.initToken.isEmpty());
    }

    /** VALRATO.login from act; runs the LoginActivity it starts. */
    protected LoginActivity openLogin(Activity act) throws Exception {
        newTap();
        VALRATO.login(act, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object msg) {
                logins.add((LoginMessageinfo) msg);
            }
        });
        return run(act, LoginActivity.class);
    }

    /** Waits for the next login answer not yet taken and returns it. */
    protected LoginMessageinfo awaitLogin() throws Exception {
        await(() -> logins.size() > taken);
        return logins.get(taken++);
    }

    /** Inits the demo game and logs in (a fresh install registers a visitor); returns the answer. */
    protected LoginMessageinfo login() throws Exception {
        initGame();
        openLogin(game);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        return msg;
    }

    /** The stand-in's account of the logged-in user. */
    protected SdkStubServer.Account account() {
        for (SdkStubServer.Account a : server.accounts.values()) {
            if (a.uid.equals(SdkGlobals.uid)) return a;
        }
        throw new AssertionError("no account " + SdkGlobals.uid);
    }
}
