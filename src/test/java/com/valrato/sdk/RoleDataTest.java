package com.valrato.sdk;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gp.fshm.tw.R;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.SdkUtils;

import org.junit.Test;

import java.util.Map;

import app.config.SdkGlobals;

import static org.junit.Assert.assertEquals;

public class RoleDataTest extends SdkTestBase {

    /** The demo's role buttons report the role to the server; data type 2 logs the login event once a day. */
    @Test
    public void roleReportAndDailyLoginEvent() throws Exception {
        login();
        game.findViewById(R.id.info2).performClick();   // data type 1
        await(() -> server.roles.size() == 1);
        Map<String, String> role = server.roles.get(0);
        assertEquals("1", role.get("scene"));
        assertEquals("11", role.get("roleid"));
        assertEquals("无敌", role.get("rolename"));
        assertEquals("1区", role.get("servername"));
        assertEquals(SdkGlobals.uid, role.get("uid"));
        assertEquals(0, loginEvents());

        game.findViewById(R.id.info1).performClick();   // data type 2, twice on one day
        game.findViewById(R.id.info1).performClick();
        await(() -> server.roles.size() == 3);
        assertEquals("2", server.roles.get(2).get("scene"));
        assertEquals(2, loginEvents());                 // once in each of AppsFlyer and Firebase

        // The last login stored from an earlier day lets the next one through.
        SdkUtils.saveCachedString(game, "LoginTime", "LoginTime", "" + (System.currentTimeMillis() - 86400000L));
        game.findViewById(R.id.info1).performClick();
        await(() -> server.roles.size() == 4);
        assertEquals(4, loginEvents());
    }

    private static int loginEvents() {
        int n = 0;
        for (Map.Entry<String, ?> e : AppsFlyerLib.events) if (e.getKey().equals("login")) n++;
        for (Map.Entry<String, ?> e : FirebaseAnalytics.events) if (e.getKey().equals("login")) n++;
        return n;
    }
}
