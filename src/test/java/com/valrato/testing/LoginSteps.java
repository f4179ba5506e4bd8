package com.valrato.testing;

import android.app.Activity;
import android.content.Intent;

import com.valrato.activity.LoginActivity;
import com.valrato.common.ApiListenerInfo;
import com.valrato.common.InitListener;
import com.valrato.common.VALRATO;
import com.valrato.utils.SdkUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Init and login steps shared by the VALRATO, JS bridge and Unity host tests. */
public final class LoginSteps {
    /** isFastClick drops calls within 1.5 s of real time; each step stands for a separate tap. */
    public static void newTap() {
        ReflectionHelpers.setStaticField(SdkUtils.class, "lastClickTime", 0L);
    }

    /** The stand-in's settings these flows rely on (other tests change them). */
    public static void serverDefaults() {
        SdkStubServer.isVisitor = "1";
        SdkStubServer.isRealname = "0";
        SdkStubServer.payType = "1";
        SdkStubServer.checkPay = "1";
        SdkStubServer.channel = "df";
        SdkStubServer.pageFlags = "0";
        SdkStubServer.fusionPlatform = "1";
        SdkStubServer.latestVersionCode = 0;
    }

    public static void init(Activity act) throws Exception {
        final List<String> got = new ArrayList<>();
        VALRATO.initInterface(act, 100009, "1", new InitListener() {
            public void Success(String m) { got.add(m); }
            public void fail(String m) { got.add(m); }
        });
        SdkTestBase.await(() -> !got.isEmpty());
        assertEquals("[success]", got.toString());
    }

    /** Starts the LoginActivity that act asked for, as Android would. */
    public static Intent openLogin(Activity act) throws Exception {
        SdkTestBase.settle(600);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        return next;
    }

    /** VALRATO.login on a fresh install (LoginActivity registers a visitor); returns the answer. */
    public static Object login(Activity act) throws Exception {
        final List<Object> got = new ArrayList<>();
        newTap();
        VALRATO.login(act, new ApiListenerInfo() {
            public void onSuccess(Object o) { got.add(o); }
        });
        openLogin(act);
        SdkTestBase.await(() -> !got.isEmpty());
        return got.get(0);
    }
}
