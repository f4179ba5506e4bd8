/*
 * Robolectric tests of the first screen. The launcher intent is resolved through the package
 * manager as on a device. The guide shows its agreement prompts, and agreeing, or an earlier
 * acceptance, leads through a game.MAIN intent to the demo activity. Tests cover
 * disagree-then-agree, skipping the guide when it was accepted before or is switched off, and the
 * agreement links in both prompts.
 */
package com.valrato.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.example.sdk.AyMainActivity;
import com.gp.fshm.tw.R;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.SdkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.config.AgreementLinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the agreement guide, which leads to the demo screen through game.MAIN. */
public class GuideActivityTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity the intent resolves to, as Android does. */
    private Activity open(Intent intent) throws Exception {
        // Resolution uses the app's manifest, so a missing intent filter fails here with the
        // intent named in the message.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing resolves " + intent, info);
        // The resolved class is loaded and built with the same intent, so the activity sees the
        // intent it was started with.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private Activity launch() throws Exception {
        // setPackage limits resolution to this app's own launcher activity.
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    /** Follows the game.MAIN intent the guide started and checks the guide closed itself. */
    private Activity followToGame(Activity guide) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // one.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals("game.MAIN", next.getAction());
        // The guide must finish itself, so going back does not return to it.
        assertTrue(guide.isFinishing());
        return open(next);
    }

    @Test
    public void launcherShowsGuideThenAgreeOpensDemo() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        View first = guide.findViewById(R.id.fy_ll_guidecontent1), second = guide.findViewById(R.id.fy_ll_guidecontent2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        // Disagree once: the second prompt replaces the first, and the guide stays.
        guide.findViewById(R.id.fy_bt_disagree).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());

        guide.findViewById(R.id.fy_bt_agree).performClick();
        // Agreeing stores the guide flag "1", the value the skip test sets by hand.
        assertEquals("1", SdkUtils.getUserGuideFlag(app));
        Activity game = followToGame(guide);
        assertTrue(game instanceof AyMainActivity);
        // Each demo button must have a click handler, showing the demo screen's setup ran.
        for (int id : new int[]{R.id.initbt, R.id.loginbt, R.id.paybt, R.id.exitbt, R.id.account}) {
            assertTrue(game.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void guideSkippedWhenAcceptedBeforeOrTurnedOff() throws Exception {
        // With flag "1" the guide shows no agree button and moves straight on to the game.
        SdkUtils.saveUserGuide(app, "1");
        Activity guide = launch();
        assertEquals(null, guide.findViewById(R.id.fy_bt_agree));
        assertTrue(followToGame(guide) instanceof AyMainActivity);

        // Flag "0" with isOpenGuide "0" must also skip the prompts.
        SdkUtils.saveUserGuide(app, "0");
        AgreementLinks.isOpenGuide = "0";
        guide = launch();
        assertEquals(null, guide.findViewById(R.id.fy_bt_agree));
        assertTrue(followToGame(guide) instanceof AyMainActivity);
    }

    @Test
    public void agreementLinksOpenTheSdkPageInBothPrompts() throws Exception {
        AgreementLinks.userAgreement = "https://h5.test/agreement";   // the config leaves them empty
        AgreementLinks.privacyPolicy = "https://h5.test/privacy";
        AgreementLinks.childPrivacy = "https://h5.test/children";
        Activity guide = launch();
        // Each pair is the link text to tap and the url it must open.
        String[][] links = {{"《用戶協議》", AgreementLinks.userAgreement}, {"《隱私保護指引》", AgreementLinks.privacyPolicy},
                {"《兒童隱私保護指引》", AgreementLinks.childPrivacy}};
        for (int prompt : new int[]{R.id.fy_tv_text1, R.id.fy_tv_tipstext}) {
            // The second prompt appears only after one disagree, so its links are tapped after
            // that click.
            if (prompt == R.id.fy_tv_tipstext) guide.findViewById(R.id.fy_bt_disagree).performClick();
            for (String[] link : links) {
                tapLink(guide.findViewById(prompt), link[0]);
                Intent page = shadowOf(guide).getNextStartedActivity();
                assertEquals(GameActivity.class.getName(), page.getComponent().getClassName());
                // The url and is_portrait "1" are checked together in one string.
                assertEquals(link[1] + " 1", page.getStringExtra("url") + " " + page.getStringExtra("is_portrait"));
            }
        }
    }
}
