package com.valrato.sdk;

import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.example.sdk.AyMainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gp.fshm.tw.R;
import com.valrato.activity.LoginActivity;
import com.valrato.testing.SdkTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The demo screen with the SDK initialised and a visitor logged in through LoginActivity. */
public abstract class GameSessionTestBase extends SdkTestBase {
    protected AyMainActivity game;

    @Before
    public void resetSdk() {
        SdkGlobals.serverName = "";
        SdkGlobals.gameName = "";
        SdkGlobals.orderFlag = "";
        SdkGlobals.lastUserId = "";
        SdkGlobals.autoLogin = false;
        SdkStubServer.payType = "1";
        SdkStubServer.isRealname = "0";
        AppsFlyerLib.events.clear();
        FirebaseAnalytics.events.clear();
        game = Robolectric.buildActivity(AyMainActivity.class).setup().get();
    }

    /** Init and login through the demo's buttons; the visitor registers on the server. */
    protected void login() throws Exception {
        game.findViewById(R.id.initbt).performClick();
        await(() -> !TextUtils.isEmpty(SdkGlobals.serverName));
        click(R.id.loginbt);
        Intent intent = awaitStarted(LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        await(() -> SdkGlobals.autoLogin);
    }

    /** Clicks a demo button once the SDK's fast-click guard lets it through. */
    protected void click(int id) throws Exception {
        passClickGuard();
        game.findViewById(id).performClick();
    }

    /** SdkUtils.isFastClick drops calls within 1.5 s (wall clock) of the last one. */
    protected static void passClickGuard() throws Exception {
        long ready = System.currentTimeMillis() + 1600;
        await(() -> System.currentTimeMillis() > ready);
    }

    protected Intent awaitStarted(Class<?> activity) throws Exception {
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected SdkStubServer.Account account() {
        for (SdkStubServer.Account a : server.accounts.values()) {
            if (a.uid.equals(SdkGlobals.gameName)) return a;
        }
        throw new AssertionError("no account " + SdkGlobals.gameName);
    }
}
