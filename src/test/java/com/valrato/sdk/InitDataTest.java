/*
 * Calls VALRATO.initInterface against the stub server and checks three results: what it stores in
 * SdkGlobals, the session token the server issues, and the float ball added to the game window's
 * decor view. setUp destroys any ball from an earlier test and marks the user online before
 * starting the game, so showFloatView has a ball to show. init waits for a listener call and then
 * lets the UI settle. The failure test makes the request fail three ways in turn: a bad signature,
 * a page in place of JSON, and a stopped server.
 */
package com.valrato.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.valrato.common.InitListener;
import com.valrato.common.VALRATO;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.FloatWindowManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ApiConfig;
import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VALRATO.initInterface asks the server for the config, keeps it and sets up the float ball. */
public class InitDataTest extends SdkTestBase {
    /**
     * Outcomes of the latest init only, because each init clears the list first.
     */
    private final List<String> results = new ArrayList<>();
    private ViewGroup decor;

    @Before
    public void setUp() {
        SdkGlobals.floatType = "df";
        // Removing an earlier ball makes the decor's child count a clean baseline.
        FloatWindowManager.destroyFloatView();
        SdkGlobals.isOnline = true;  // logged in, so showFloatView shows the ball
        decor = (ViewGroup) startGame().getWindow().getDecorView();
    }

    private void init() throws Exception {
        results.clear();
        VALRATO.initInterface(game, 100009, "YOUR_APP_KEY", new InitListener() {
            @Override
            public void Success(String message) {
                // The ball must already exist when the game hears of success.
                FloatWindowManager.showFloatView();
                results.add("Success:" + message);
            }

            @Override
            public void fail(String message) {
                results.add("fail:" + message);
            }
        });
        // initInterface answers asynchronously, so the test polls until a listener fires and then
        // lets the ball's view work finish.
        await(() -> !results.isEmpty());
        settle(300);
    }

    @Test
    public void initKeepsServerConfigAndBuildsFloatBall() throws Exception {
        // Server flags set before init must come back in SdkGlobals; for example onlineInterval 45
        // becomes onlineReportInterval "45".
        server.isVisitor = "0";
        server.isOnline = "0";
        server.onlineInterval = "45";
        // This count is the baseline, so the single view added after init is the ball.
        int children = decor.getChildCount();
        init();
        assertEquals(Arrays.asList("Success:success"), results);
        assertTrue(server.sessions.containsKey(SdkGlobals.initToken));
        assertEquals("df", SdkGlobals.floatType);
        assertEquals("1", SdkGlobals.isFloat);      // is_float
        assertEquals("0", SdkGlobals.onlineReportFlag);      // is_online
        assertEquals("45", SdkGlobals.onlineReportInterval);        // online_interval
        assertEquals("1", SdkGlobals.isRegister);     // is_register
        assertEquals("0", SdkGlobals.isVisitor);     // is_visitor
        assertEquals("1", SdkGlobals.isProtocol);    // is_protocol
        assertEquals("1", SdkGlobals.hFlag);           // check_pay
        assertTrue(SdkGlobals.userProtocolUrl.contains("h5/agreement"));
        assertTrue(SdkGlobals.privacyProtocolUrl.contains("h5/privacy"));
        assertTrue(SdkGlobals.bindUrl.contains("h5/bind"));
        assertEquals(children + 1, decor.getChildCount());
        View ball = decor.getChildAt(children);

        // A second init drops the old ball and builds a new one.
        String firstToken = SdkGlobals.initToken;
        init();
        assertEquals(Arrays.asList("Success:success"), results);
        // A null parent shows the old ball was removed from the decor, not just hidden.
        assertNull(ball.getParent());
        assertEquals(children + 1, decor.getChildCount());
        // The token changes on each init, and the new one is a live server session.
        assertTrue(!firstToken.equals(SdkGlobals.initToken) && server.sessions.containsKey(SdkGlobals.initToken));
    }

    @Test
    public void refusedInitFailsWithToast() throws Exception {
        // A wrong sign key makes the server refuse, which leaves initToken empty and shows the
        // server's message.
        ApiConfig.signKey = "not-the-key";
        init();
        assertEquals(Arrays.asList("fail:fail"), results);
        assertEquals("簽名錯誤", lastToast());
        assertEquals("", SdkGlobals.initToken);

        // The real key is restored so the next failure comes only from the page reply.
        ApiConfig.signKey = SdkStubServer.signKey;
        server.pagePath = "/api/game/init";              // a page, not JSON
        init();
        assertEquals(Arrays.asList("fail:fail"), results);
        assertEquals("初始化失敗，response解析失敗!", lastToast());
        assertEquals("", SdkGlobals.initToken);

        // With the server stopped the request itself fails, and the toast ends in -1.
        server.stop();
        init();
        assertEquals(Arrays.asList("fail:fail"), results);
        assertEquals("初始化失敗，onFailure!-1", lastToast());
        assertEquals("", SdkGlobals.initToken);
    }
}
