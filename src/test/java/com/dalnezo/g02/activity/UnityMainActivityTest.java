/*
 * Robolectric tests that drive UnityMainActivity the way the Unity player calls it. Calls go
 * through the SDK to the stub server, and answers are read back from UnityPlayer.messages, where
 * each entry is target object, method name and payload. setUp clears the static activity and the
 * recorded messages, so each test starts a fresh activity that must report a successful init.
 * Further tests cover AndroidHelper's asset, battery and download helpers, and a second launch.
 */
package com.dalnezo.g02.activity;

import android.content.Intent;
import android.os.BatteryManager;

import com.appsflyer.AppsFlyerLib;
import com.dalnezo.g02.AndroidHelper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.valrato.activity.LoginActivity;
import com.valrato.activity.PayActivity;
import com.valrato.testing.SdkTestBase;

import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.*;

/** Unity's calls on its host activity reach VALRATO and are answered through UnitySendMessage. */
public class UnityMainActivityTest extends SdkTestBase {
    private UnityMainActivity act;

    @Before
    public void setUp() throws Exception {
        // The static mainActivity field outlives a test; clearing it makes the new activity count
        // as a first launch, not a second one that finishes at once.
        ReflectionHelpers.setStaticField(UnityMainActivity.class, "mainActivity", null);
        UnityPlayer.messages.clear();
        act = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        // Init is answered through InitSdkCallBack before any test body runs, so each test begins
        // with an initialised SDK.
        assertEquals("{\"code\":\"0\",\"msg\":\"success\"}", answer("InitSdkCallBack"));
    }

    /** The last answer Unity's SdkManager object got under this name (waits for one). */
    private static String answer(String name) throws Exception {
        // A one-slot array lets the lambda write the result. The loop keeps overwriting, so the
        // latest matching message wins. Iterating a copy keeps the scan off the live list while
        // answers may still be added.
        String[] found = new String[1];
        await(() -> {
            for (String[] m : new ArrayList<>(UnityPlayer.messages)) if (m[0].equals("SdkManager") && m[1].equals(name)) found[0] = m[2];
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void loginRoleAndPayFromUnity() throws Exception {
        newTap();
        act.loginSdk("");
        run(act, LoginActivity.class);
        JSONObject login = new JSONObject(answer("LoginCallBack"));
        assertEquals("0", login.getString("code"));
        assertEquals("success", login.getString("result"));
        // The uid sent to Unity must equal the one SdkGlobals holds after login.
        assertEquals(SdkGlobals.uid, login.getString("uid"));

        // Role fields arrive as camelCase JSON; the stub server records them under lowercase keys,
        // with scene expected as "1" and the logged-in uid.
        act.CreateRoleLog("{\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"s1\"}");
        await(() -> !server.roles.isEmpty());
        Map<String, String> role = server.roles.get(0);
        // Joining the fields into one string makes a single failed assertion show every field at
        // once.
        assertEquals("r9 Ann s1 1 " + login.getString("uid"), role.get("roleid") + " " + role.get("rolename") + " "
                + role.get("serverid") + " " + role.get("scene") + " " + role.get("uid"));

        newTap();
        // Pay must create one order at the stub server and open PayActivity for it.
        act.payNew("{\"amount\":\"30\",\"billno\":\"cp-1\",\"subjectid\":\"gold30\",\"roleid\":\"r9\"}");
        Intent page = started(act, PayActivity.class);     // with the web pay page
        SdkStubServer.Order o = server.orders.values().iterator().next();
        assertEquals("cp-1 30 " + login.getString("uid"), o.billno + " " + o.amount + " " + o.uid);
        // The page url must end with the order id the server assigned, tying the page to this
        // order.
        assertTrue(page.getStringExtra("url").endsWith("pay/web?order_id=" + o.orderId));
    }

    @Test
    public void switchExitEventsAndChannelValues() throws Exception {
        assertEquals("1", act.getGameChannelId());
        assertEquals("100009", act.getChannelParameter2());
        // The named event must reach the stub server, and the last AppsFlyer event must carry the
        // role id as af_role_id.
        act.API("tutorial_done", "{\"roleId\":\"r9\"}");
        await(() -> server.events.contains("tutorial_done"));
        assertEquals("r9", AppsFlyerLib.events.get(AppsFlyerLib.events.size() - 1).getValue().get("af_role_id"));

        // Switching account and the exit dialog each answer Unity with code "0" under their own
        // callback name.
        act.switchAccount();
        assertEquals("{\"code\":\"0\",\"msg\":\"logout\"}", answer("LogoutCallBack"));
        act.showExitDialog();
        assertEquals("{\"code\":\"0\",\"msg\":\"exit\"}", answer("ExitCallBack"));
    }

    @Test
    public void androidHelperReadsAssetsAndBattery() throws Exception {
        // A jar:file URL into the APK's assets folder; the helper must resolve it to the
        // hnsb_config.json asset.
        String path = "jar:file:/data/app/base.apk!/assets/hnsb_config.json";
        assertTrue(AndroidHelper.IsAssetExists(path));
        String config = AndroidHelper.GetAssetString(path);
        assertTrue(config.contains("\"isrhsdk\""));
        // ReadAssetBytes(path, 4, 6) reads 6 bytes from offset 4, so it must match characters 4 to
        // 9 of the text, which holds while those characters are ASCII.
        assertArrayEquals(config.substring(4, 10).getBytes("UTF-8"), AndroidHelper.ReadAssetBytes(path, 4, 6));
        // An unknown asset gives false from IsAssetExists and null from GetAssetBytes.
        assertFalse(AndroidHelper.IsAssetExists("jar:file:/x.apk!assets/none.txt"));
        assertNull(AndroidHelper.GetAssetBytes("none.txt"));

        // Level 42 on scale 100 gives 42 / 100 = 0.42, and status FULL counts as charging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        act.sendStickyBroadcast(battery);
        assertEquals(0.42f, AndroidHelper.GetBatteryPct(), 1e-6);
        assertTrue(AndroidHelper.IsBatteryCharging());
        // Sending the same intent again with DISCHARGING replaces the sticky one, so the helper
        // now reports not charging.
        act.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertFalse(AndroidHelper.IsBatteryCharging());
    }

    /** A second launch while the first lives finishes at once; its destroy leaves the first one in place. */
    @Test
    public void secondLaunchFinishesAndLeavesTheFirst() throws Exception {
        // The second instance is set up and destroyed while act lives; it must have finished
        // itself, and the clipboard round trip on act shows the first activity still works.
        UnityMainActivity second = Robolectric.buildActivity(UnityMainActivity.class).setup().destroy().get();
        assertTrue(second.isFinishing());
        act.copyTextToClipboard("code-42");
        assertEquals("code-42", act.getTextFromClipboard());
    }

    /** DownLoadFileFromUrl returns the whole body of a server that sends it in two parts, and an empty body as empty. */
    @Test
    public void downloadReadsTheWholeBody() throws Exception {
        // A fixed seed of 7 makes the 100000 bytes the same on each run. The handler sends 1000
        // bytes, flushes, waits 300 ms and sends the other 99000, so a single read cannot get the
        // whole body.
        byte[] body = new byte[100000];
        new Random(7).nextBytes(body);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            boolean empty = ex.getRequestURI().getPath().equals("/empty");
            // In the JDK HttpServer, length -1 means no body and 0 would mean chunked, so "/empty"
            // replies with no bytes at all.
            ex.sendResponseHeaders(200, empty ? -1 : body.length);
            if (!empty) {
                ex.getResponseBody().write(body, 0, 1000);
                ex.getResponseBody().flush();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                ex.getResponseBody().write(body, 1000, body.length - 1000);
            }
            ex.close();
        });
        files.start();
        // Downloads run on a worker thread, and get bounds each call to 10 seconds so a hang fails
        // the test.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            String host = "http://127.0.0.1:" + files.getAddress().getPort();
            assertArrayEquals(body, caller.submit(() -> AndroidHelper.DownLoadFileFromUrl(host + "/big.bin")).get(10, TimeUnit.SECONDS));
            assertArrayEquals(new byte[0], caller.submit(() -> AndroidHelper.DownLoadFileFromUrl(host + "/empty")).get(10, TimeUnit.SECONDS));
        } finally {
            caller.shutdownNow();
            files.stop(0);
        }
    }
}
