package com.valrato.testing;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.config.ApiConfig;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in SDK server on a free port for each test and points ApiConfig at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new SdkStubServer();
        ApiConfig.apiHost = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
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
}
