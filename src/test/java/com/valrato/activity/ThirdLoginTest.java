/*
 * Drives LoginActivity's Google, Facebook and Apple sign-in buttons under Robolectric against the
 * stub server from SdkTestBase, checking both a refused attempt and a successful one. Each test
 * opens the login form with the server's isVisitor flag at "0", then uses signIn to press a button
 * and replay a result code through the shadow activity, as the platform does when a sign-in screen
 * returns. A success is read from awaitLogin and matched against the server account keyed by a
 * prefix plus the provider's user id. A failure must leave both the login list and the server's
 * accounts empty.
 */
package com.valrato.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.gp.fshm.tw.R;
import com.valrato.common.VALRATO;
import com.valrato.model.LoginMessageinfo;
import com.valrato.testing.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThirdLoginTest extends SdkTestBase {

    /** Presses a sign-in button and hands its sign-in screen's result back to LoginActivity. */
    private static void signIn(LoginActivity login, int button, int resultCode) throws Exception {
        // The click comes first so LoginActivity starts its sign-in screen for a result; the
        // shadow then returns that pending request, and receiveResult replays it with the given
        // code and an empty Intent into LoginActivity's onActivityResult.
        click(login, button);
        ShadowActivity shadow = shadowOf(login);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, new Intent());
    }

    private LoginActivity openForm() throws Exception {
        // The server flag is set before initGame so the init that follows already sees it.
        server.isVisitor = "0";
        initGame();
        return openLogin(game);
    }

    @Test
    public void googleLoginNeedsAnAccountAndReachesThirdLogin() throws Exception {
        LoginActivity login = openForm();
        signIn(login, R.id.valrato_bt_googlelogin, Activity.RESULT_CANCELED);
        // The toast appears after the result has been handled, so the test waits before reading
        // it.
        settle(500);
        assertTrue(lastToast().contains("SIGN_IN_REQUIRED"));
        assertTrue(logins.isEmpty() && server.accounts.isEmpty());

        // Only once an account with id g-778 is stubbed does the OK result create a server
        // account, stored under t1_g-778, whose uid the login message must carry.
        GoogleSignIn.setSignInAccount(new GoogleSignInAccount("g-778", "g@mail.test", "g-id-token"));
        signIn(login, R.id.valrato_bt_googlelogin, Activity.RESULT_OK);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(server.accounts.get("t1_g-778").uid, msg.getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookLoginCancelledUntilTokenThenLogsIn() throws Exception {
        LoginActivity login = openForm();
        signIn(login, R.id.valrato_bt_facebooklogin, Activity.RESULT_CANCELED);
        settle(500);
        assertEquals("facebook授權失敗！用戶取消", lastToast());
        assertTrue(logins.isEmpty() && server.accounts.isEmpty());

        // The token's user id fb-42 is what the server account key t3_fb-42 is built from.
        LoginManager.setLoginToken(new AccessToken("fb-token", "fb-42", null));
        signIn(login, R.id.valrato_bt_facebooklogin, Activity.RESULT_OK);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(server.accounts.get("t3_fb-42").uid, msg.getUid());
    }

    /** A game that set no user listener still gets the answer of a third-party login. */
    @Test
    public void facebookLoginWhenTheGameSetNoUserListener() throws Exception {
        LoginActivity login = openForm();
        // The listener is cleared only after the form is open, so the login result must still
        // arrive with no user listener in place.
        VALRATO.setUserListener(null);
        LoginManager.setLoginToken(new AccessToken("fb-token", "fb-43", null));
        signIn(login, R.id.valrato_bt_facebooklogin, Activity.RESULT_OK);
        assertEquals("success", awaitLogin().getResult());
        assertTrue(login.isFinishing());
    }

    /** Apple: the bind page's result (request 102) logs in; the saved code logs in again automatically. */
    @Test
    public void appleLoginFromBindPageThenAutoLogin() throws Exception {
        LoginActivity login = openForm();
        View apple = login.findViewById(R.id.valrato_bt_applelogin);
        assertEquals(View.VISIBLE, apple.getVisibility());
        // Apple sign-in starts a web page for request code 102 rather than a native screen, and
        // its URL must end with bind_type=1.
        click(login, R.id.valrato_bt_applelogin);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        assertTrue(started.intent.getStringExtra("url").endsWith("&bind_type=1"));
        // The started intent is built into a real GameActivity so the test can call its
        // onBindResult with an Apple token and subject itself.
        GameActivity page = Robolectric.buildActivity(GameActivity.class, started.intent).setup().get();
        page.onBindResult("apple-token", "apple-sub-9");
        settle(200);
        assertTrue(page.isFinishing());
        // The page's own result code and Intent are handed back to LoginActivity under the same
        // intent, which links the two activities.
        shadowOf(login).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        String uid = server.accounts.get("t2_apple-sub-9").uid;
        assertEquals(uid, msg.getUid());

        // Opening the form a second time must log in without any button, with the same uid and no
        // new account.
        LoginActivity again = openLogin(game);
        msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(uid, msg.getUid());
        assertTrue(again.isFinishing());
        assertEquals(1, server.accounts.size());
    }
}
