/*
 * Tests three timers the SDK runs on the main looper: the online heartbeat, the play-time limit
 * set by the real-name page, and the pending-order poll. advance moves the looper's simulated
 * clock in seconds, while await and settle also allow real time for answers from the test server.
 * countOrderQueries puts a counting HTTP proxy in front of that server by repointing
 * ApiConfig.apiHost, and stopProxy shuts it down after each test.
 */
package com.valrato.utils;

import android.app.Dialog;
import android.os.Looper;

import com.gp.fshm.tw.R;
import com.sun.net.httpserver.HttpServer;
import com.valrato.activity.PayActivity;
import com.valrato.common.ExitListener;
import com.valrato.common.VALRATO;
import com.valrato.testing.SdkTestBase;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.TouristInstructionsDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.ApiConfig;
import app.config.SdkGlobals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeLimitTest extends SdkTestBase {
    /**
     * Incremented on the proxy's handler threads and read on the test thread, hence atomic.
     */
    private final AtomicInteger queries = new AtomicInteger();
    private HttpServer proxy;

    @After
    public void stopProxy() {
        // Only the order-poll test creates a proxy; the other tests leave it null.
        if (proxy != null) proxy.stop(0);
    }

    /**
     * The first role report after login starts the online heartbeat; the real-name page's
     * values start the play-time limit, which warns 5 minutes before the end, then blocks play and
     * logs out when the notice is closed.
     */
    @Test
    public void playTimeRunsOut() throws Exception {
        login();
        // Reporting a role (data type 1) starts the heartbeat, and the server stores the time of
        // each beat in lastBeat.
        game.findViewById(R.id.info2).performClick();
        await(() -> account().lastBeat > 0);
        long beat = account().lastBeat;
        // lastBeat is counted in whole seconds, so a beat within the same second could not be told
        // apart from this one.
        await(() -> System.currentTimeMillis() / 1000 > beat);
        advance(60);
        await(() -> account().lastBeat > beat);

        JsInterface js = new JsInterface(game);
        js.JavascriptCloseTouristInstructions("2");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginRealnameDialog);
        // A birthday twelve years ago makes the user a minor; with onlinetime 302, the warning
        // falls due after 2 s, when 300 s (5 minutes) are left.
        String minor = LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE);
        js.JavascriptCloseRealname2("{\"birthday\":\"" + minor + "\",\"is_play\":\"1\",\"sinterval\":\"0\","
                + "\"einterval\":\"0\",\"onlinetime\":\"302\",\"mode\":\"0\"}");
        advance(2);
        assertTrue(notice().endsWith("&txtType=3"));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // The remaining 300 s run out: the notice changes to the blocking txtType=1, which cannot
        // be cancelled, and the server records "offline".
        advance(300);
        assertTrue(notice().endsWith("&txtType=1"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        await(() -> server.events.contains("offline"));

        List<String> exits = new ArrayList<>();
        VALRATO.mExitListener = new ExitListener() {
            @Override
            public void ExitSuccess(String s) {
                exits.add(s);
            }

            @Override
            public void fail(String s) {
            }
        };
        js.JavascriptCloseTipDialog();
        await(() -> exits.size() == 1);
        // Closing the notice exits through mExitListener and logs the session out, so the server
        // holds "" for this init token.
        assertEquals("", server.sessions.get(SdkGlobals.initToken));
    }

    /** A birthday the real-name page gives in another form than yyyyMMdd: the play time is limited as for a minor. */
    @Test
    public void playTimeCountsWithABirthdayInAnotherForm() throws Exception {
        login();
        JsInterface js = new JsInterface(game);
        js.JavascriptCloseTouristInstructions("2");
        // Same values as playTimeRunsOut except for the slash-separated birthday; the warning at 2
        // s shows it was still read as a minor's.
        js.JavascriptCloseRealname2("{\"birthday\":\"2015/01/01\",\"is_play\":\"1\",\"sinterval\":\"0\","
                + "\"einterval\":\"0\",\"onlinetime\":\"302\",\"mode\":\"0\"}");
        advance(2);
        assertTrue(notice().endsWith("&txtType=3"));
    }

    /** Pending-order poll: the order is queried 1 s after start and every 30 s until paid; 6 queries in all, across starts. */
    @Test
    public void orderPollStopsWhenPaidOrAtLimit() throws Exception {
        login();
        click(game, R.id.pay_60);
        // Each PayActivity url carries its order id after the first '='; both orders exist before
        // the proxy, so creating them is not counted.
        String first = started(game, PayActivity.class).getStringExtra("url");
        click(game, R.id.pay_300);
        String second = started(game, PayActivity.class).getStringExtra("url");
        countOrderQueries();

        PollScheduler.start(game, first.substring(first.indexOf('=') + 1));
        advance(1);
        await(() -> queries.get() == 1);
        advance(30);
        await(() -> queries.get() == 2);
        // Marks the first order paid by calling the server directly, going around the proxy, so
        // this request is not counted.
        new URL(first + "&pay=1").openStream().close();
        advance(30);
        await(() -> queries.get() == 3);
        settle(3000);   // the paid answer cancels the queued query
        advance(120);
        assertEquals(3, queries.get());

        // The second order's polling starts from query 4; four more 30 s steps bring only two more
        // queries, reaching the shared limit of 6.
        PollScheduler.start(game, second.substring(second.indexOf('=') + 1));
        advance(1);
        await(() -> queries.get() == 4);
        for (int i = 0; i < 4; i++) {
            advance(30);
            settle(500);
        }
        assertEquals(6, queries.get());
    }

    private static void advance(int seconds) {
        // Moves only the simulated clock and runs the tasks due by then; no real time passes, so
        // network answers still need await or settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String notice() {
        // The txtType suffix of the URL tells which notice is showing: 3 for the warning, 1 for
        // the block.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TouristInstructionsDialog && dialog.isShowing());
        return shadowOf(((TouristInstructionsDialog) dialog).getWebView()).getLastLoadedUrl();
    }

    /** Puts a proxy before the stand-in server that counts the order queries passing through. */
    private void countOrderQueries() throws IOException {
        // Captured before apiHost is repointed, so the proxy forwards to the server and not back
        // to itself.
        String target = ApiConfig.apiHost;
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            HttpURLConnection c = (HttpURLConnection) new URL(target + path.substring(1)).openConnection();
            // setDoOutput makes every forwarded request a POST carrying the original body, and the
            // answer always goes back with status 200.
            c.setDoOutput(true);
            c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            byte[] body = c.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counted only after the answer is sent, so the SDK may see the answer slightly before
            // the count rises; the tests wait for it.
            if (path.endsWith("pay/query")) queries.incrementAndGet();
        });
        proxy.start();
        ApiConfig.apiHost = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
    }
}
