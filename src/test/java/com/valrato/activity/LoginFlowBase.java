package com.valrato.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.sdk.AyMainActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.gp.fshm.tw.R;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.SdkUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Demo game host initialised against the stand-in server; opens LoginActivity through VALRATO.login. */
abstract class LoginFlowBase extends SdkTestBase {
    AyMainActivity host;
    final List<LoginMessageinfo> logins = new ArrayList<>();

    @Before
    public void resetLoginState() throws Exception {
        SdkStubServer.isVisitor = "1";
        SdkStubServer.isRegister = "1";
        SdkStubServer.isProtocol = "1";
        SdkGlobals.autoLogin = false;
        SdkGlobals.serverName = "";
        GoogleSignIn.setSignInAccount(null);
        LoginManager.setLoginToken(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** SdkUtils.isFastClick compares wall-clock time: forget the last click. */
    static void allowClick() throws Exception {
        Field last = SdkUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Starts the demo game and presses its Init button. */
    void initHost() throws Exception {
        host = Robolectric.buildActivity(AyMainActivity.class).setup().get();
        host.findViewById(R.id.initbt).performClick();
        await(() -> !SdkGlobals.serverName.isEmpty());
    }

    /** VALRATO.login from the host; returns the LoginActivity it starts. */
    LoginActivity openLogin() throws Exception {
        allowClick();
        VALRATO.login(host, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object msg) {
                logins.add((LoginMessageinfo) msg);
            }
        });
        settle(600);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void click(View root, int id) throws Exception {
        allowClick();
        root.findViewById(id).performClick();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for the next login message and returns it. */
    LoginMessageinfo awaitLogin() throws Exception {
        int n = logins.size();
        await(() -> logins.size() > n);
        return logins.get(n);
    }

    SdkStubServer.Account account(String name) {
        return server.accounts.get(name);
    }
}
