/*
 * Robolectric tests of LoginActivity against the stub server. They cover visitor registration and
 * auto login, account-login input checks, email registration, the saved-account popup, the page
 * links, replies that are not JSON, and an expired init token. Each test starts with initGame and
 * opens the login screen. Results are read from awaitLogin, the recorded logins, and the last
 * toast.
 */
package com.valrato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.gp.fshm.tw.R;
import com.valrato.model.LoginMessageinfo;
import com.valrato.testing.SdkTestBase;
import com.valrato.utils.AccountStore;
import com.valrato.utils.Base64Codec;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import app.config.SdkGlobals;
import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends SdkTestBase {

    /**
     * Sets a field's text in one step, as pasted input would, without key events.
     */
    private static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    /** First login on a new device registers a visitor; the next login logs the saved account in. */
    @Test
    public void visitorRegistersThenSavedAccountAutoLogsIn() throws Exception {
        initGame();
        LoginActivity login = openLogin(game);
        // The default is true here, so the check passes only if the extra is present and false: a
        // new device is not an auto login.
        assertFalse(login.getIntent().getBooleanExtra("isautologin", true));
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        // Visitor registration must create the only account on the stub server.
        SdkStubServer.Account visitor = server.accounts.values().iterator().next();
        assertEquals(visitor.uid, msg.getUid());
        assertFalse(msg.getGametoken().isEmpty());
        assertTrue(login.isFinishing());
        AccountStore store = new AccountStore(login);
        // The visitor's name is saved in the first account slot, suffix _1.
        assertEquals(visitor.uname, store.getPref("fyaccount_file_name", "fyaccount_1"));

        LoginActivity again = openLogin(game);
        // The default is false here, so the extra must be present and true on the second open.
        assertTrue(again.getIntent().getBooleanExtra("isautologin", false));
        msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(visitor.uid, msg.getUid());
        // Still one account: the auto login reused the saved visitor instead of registering again.
        assertEquals(1, server.accounts.size());
        assertTrue(again.isFinishing());
    }

    /** With visitor login closed the form shows; empty fields, an unticked protocol and a wrong password are refused. */
    @Test
    public void accountLoginRefusesBadInputAndLogsInGoodAccount() throws Exception {
        // With visitor registration refused by the server, the screen shows the refusal toast and
        // the account form.
        server.isVisitor = "0";
        initGame();
        SdkStubServer.Account a = new SdkStubServer.Account();
        a.uid = "20001";
        a.uname = "alice";
        a.password = "pw123456";
        server.accounts.put(a.uname, a);
        LoginActivity login = openLogin(game);
        assertEquals("禁止游客注册", lastToast());
        assertTrue(server.accounts.size() == 1 && logins.isEmpty());
        assertEquals(View.GONE, login.findViewById(R.id.valrato_bt_accountlogin).getVisibility());

        // Checks run in order: empty name, then empty password, then unticked protocol. Each
        // refusal is only a toast, with no request sent.
        click(login, R.id.valrato_bt_login);
        assertEquals("賬號不能為空！", lastToast());
        type(login, R.id.valrato_edit_username, "alice");
        click(login, R.id.valrato_bt_login);
        assertEquals("密碼不能為空！", lastToast());
        type(login, R.id.valrato_edit_userpwd, "pw123456");
        ((CheckBox) login.findViewById(R.id.valrato_cb_select)).setChecked(false);
        click(login, R.id.valrato_bt_login);
        assertEquals("請勾選協議！", lastToast());
        // The pause gives any stray request time to report before asserting that none did.
        settle(500);
        assertTrue(logins.isEmpty());

        ((CheckBox) login.findViewById(R.id.valrato_cb_select)).setChecked(true);
        // A wrong password reaches the server and is refused there; the screen stays open for
        // another try.
        type(login, R.id.valrato_edit_userpwd, "wrong");
        click(login, R.id.valrato_bt_login);
        assertEquals("fail", awaitLogin().getResult());
        assertEquals("密碼錯誤", lastToast());
        assertFalse(login.isFinishing());

        // The right password with the box ticked logs in as uid 20001 and closes the screen.
        type(login, R.id.valrato_edit_userpwd, "pw123456");
        click(login, R.id.valrato_bt_login);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals("20001", msg.getUid());
        assertTrue(login.isFinishing());
    }

    /** Platform (email) registration: mismatched passwords are refused, a good pair registers and logs in. */
    @Test
    public void emailRegistrationChecksPasswordsAndRegisters() throws Exception {
        server.isVisitor = "0";
        initGame();
        LoginActivity login = openLogin(game);
        // Tapping register shows the registration view in place of the login form.
        click(login, R.id.valrato_tv_registeraccount);
        assertEquals(View.VISIBLE, login.findViewById(R.id.valrato_ll_registerview).getVisibility());
        type(login, R.id.valrato_edit_registerusername, "bob@mail.test");
        type(login, R.id.valrato_edit_registeruserpwd, "secret1");
        // The two passwords differ, so registration is refused with a toast and no account is
        // created.
        type(login, R.id.valrato_edit_registeruserpwd2, "secret2");
        click(login, R.id.valrato_bt_register);
        assertEquals("兩次輸入的密碼不同！", lastToast());
        settle(500);
        assertTrue(server.accounts.isEmpty());

        // Matching passwords register bob, stored with the name as email and the typed password.
        type(login, R.id.valrato_edit_registeruserpwd2, "secret1");
        click(login, R.id.valrato_bt_register);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        SdkStubServer.Account bob = server.accounts.get("bob@mail.test");
        assertEquals("bob@mail.test", bob.email);
        assertEquals("secret1", bob.password);
        assertEquals(bob.uid, msg.getUid());
    }

    /** The account list fills the chosen saved account, its delete key drops one, and login uses the choice. */
    @Test
    public void accountListPicksAndDeletesSavedAccounts() throws Exception {
        initGame();
        AccountStore store = new AccountStore(game);
        // Two accounts are saved in slots _1 and _2, with Base64 passwords, and matching accounts
        // exist on the stub server, so either one can log in.
        String[][] saved = {{"carol", "pw-c", "30001"}, {"dave", "pw-d", "30002"}};
        for (int i = 0; i < 2; i++) {
            String n = "_" + (i + 1);
            store.putPref("fyaccount_file_name", "fyaccount" + n, saved[i][0]);
            store.putPref("fyaccount_file_name", "fypassword" + n, Base64Codec.encode(saved[i][1].getBytes()));
            store.putPref("fyaccount_file_name", "fyuid" + n, saved[i][2]);
            store.putPref("fyaccount_file_name", "fytime" + n, "1700000000");
            store.putPref("fyaccount_file_name", "fyonlinetime" + n, "0");
            SdkStubServer.Account a = new SdkStubServer.Account();
            a.uname = saved[i][0];
            a.password = saved[i][1];
            a.uid = saved[i][2];
            server.accounts.put(a.uname, a);
        }
        LoginActivity login = openLogin(game);
        TextView name = login.findViewById(R.id.valrato_edit_username);
        TextView pwd = login.findViewById(R.id.valrato_edit_userpwd);
        // The form opens filled from slot _1, and no login is sent unprompted.
        assertEquals("carol", name.getText().toString());
        assertEquals("pw-c", pwd.getText().toString());
        settle(500);
        assertTrue(logins.isEmpty());

        ShadowApplication app = shadowOf(login.getApplication());
        // Tapping the account list opens a popup; await waits until it is showing.
        click(login, R.id.valrato_rl_accountlistview);
        await(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        PopupWindow popup = app.getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.poplist);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is dave; clicking it fills both fields from that slot and closes the popup.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("dave", ((TextView) row.findViewById(R.id.valrato_tv_popaccount)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("dave", name.getText().toString());
        assertEquals("pw-d", pwd.getText().toString());
        assertFalse(popup.isShowing());

        // Deleting row 0 (carol) moves dave into slot _1, leaving one saved account and one row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.valrato_iv_popdelete).performClick();
        assertEquals("dave", store.getPref("fyaccount_file_name", "fyaccount_1"));
        assertEquals(1, store.getAccountList().size());
        assertEquals(1, list.getAdapter().getCount());

        // Login uses the chosen account, so dave's uid 30002 comes back.
        click(login, R.id.valrato_bt_login);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals("30002", msg.getUid());
    }

    /** The terms, privacy and forgot-password links open the titled page over the hidden card; closing it brings the card back. */
    @Test
    public void pageLinksOpenTitledPageAndCloseBackToTheCard() throws Exception {
        server.isVisitor = "0";
        initGame();
        LoginActivity login = openLogin(game);
        View card = login.findViewById(R.id.valrato_rl_loginview);
        // Each entry pairs the dialog title with the url its WebView must load.
        String[][] pages = {{"服務條款", SdkGlobals.userProtocolUrl}, {"隱私權政策", SdkGlobals.privacyProtocolUrl}, {"忘記密碼", SdkGlobals.findPwdUrl}};
        for (String[] page : pages) {
            // Forgot-password is a plain click target; the other two are spans in the protocol
            // text, tapped by their words.
            if (page[0].equals("忘記密碼")) click(login, R.id.valrato_tv_forgotpassword);
            else tapLink(login.findViewById(R.id.valrato_tv_protocol), page[0]);
            settle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The page dialog is shown while the login card is hidden.
            assertTrue(dialog.isShowing() && card.getVisibility() == View.GONE);
            assertEquals(page[0], ((TextView) dialog.findViewById(R.id.valrato_tv_title)).getText().toString());
            View web = dialog.findViewById(R.id.hwsdk_web_customerservice);
            assertEquals(page[1], shadowOf((WebView) web).getLastLoadedUrl());
            // The web area must have a nonzero height, so it is laid out below the title and not
            // collapsed.
            assertTrue("page area below the title", ((View) web.getParent()).getHeight() > 0);
            assertCertificateErrorCancels((WebView) web);
            // The close icon must bring the card back before the loop opens the next page.
            dialog.findViewById(R.id.valrato_iv_close).performClick();
            settle(100);
            assertEquals(View.VISIBLE, card.getVisibility());
        }
    }

    /** A reply that is a page, not JSON, ends visitor registration, account login and third-party login each in one failure, the card shown. */
    @Test
    public void repliesThatAreNotJsonEndInOneFailure() throws Exception {
        initGame();
        // pagePath makes the stub server answer that path with a page instead of JSON.
        server.pagePath = "/api/member/register";          // a page, not JSON
        LoginActivity login = openLogin(game);
        // Visitor registration must fail once, with its toast, no loading shown and the card
        // visible.
        assertEquals("fail", awaitLogin().getResult());
        assertEquals("遊客登錄失敗！", lastToast());
        assertFalse(loading());
        assertEquals(View.VISIBLE, login.findViewById(R.id.valrato_rl_loginview).getVisibility());

        // Account login against a page reply fails with its own toast.
        server.pagePath = "/api/member/login";
        type(login, R.id.valrato_edit_username, "alice");
        type(login, R.id.valrato_edit_userpwd, "pw123456");
        click(login, R.id.valrato_bt_login);
        assertEquals("fail", awaitLogin().getResult());
        assertEquals("登錄失敗！", lastToast());
        assertFalse(loading());

        server.pagePath = "/api/member/thirdlogin";
        // The Google account is set first. The click then starts an activity for result, and
        // receiveResult hands RESULT_OK back to the login screen, which goes on to thirdlogin.
        GoogleSignIn.setSignInAccount(new GoogleSignInAccount("g-778", "g@mail.test", "g-id-token"));
        click(login, R.id.valrato_bt_googlelogin);
        ShadowActivity shadow = shadowOf(login);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("fail", awaitLogin().getResult());
        assertFalse(loading());
        // After a pause there must be exactly three failures, one per path, none reported twice.
        settle(500);
        assertEquals(3, logins.size());
    }

    /** An expired init token (-100) re-inits, then redoes the visitor registration that met it. */
    @Test
    public void expiredTokenReinitsAndRedoesTheRegistration() throws Exception {
        initGame();
        // Clearing the sessions voids the token from initGame; the test then expects one
        // successful login carrying the new account's uid.
        server.sessions.clear();
        LoginActivity login = openLogin(game);
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(server.accounts.values().iterator().next().uid, msg.getUid());
        assertTrue(login.isFinishing());
    }
}
