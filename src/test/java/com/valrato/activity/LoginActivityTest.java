package com.valrato.activity;

import android.view.View;

import com.valrato.model.LoginMessageinfo;
import com.valrato.utils.AccountStore;

import org.junit.Test;

import stubserver.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends LoginFlowBase {

    /** First login on a new device registers a visitor; the next login logs the saved account in. */
    @Test
    public void visitorRegistersThenSavedAccountAutoLogsIn() throws Exception {
        initHost();
        LoginActivity login = openLogin();
        assertFalse(login.getIntent().getBooleanExtra("isautologin", true));
        LoginMessageinfo msg = awaitLogin();
        assertEquals("success", msg.getResult());
        SdkStubServer.Account visitor = server.accounts.values().iterator().next();
        assertEquals(visitor.uid, msg.getUid());
        assertFalse(msg.getGametoken().isEmpty());
        assertTrue(login.isFinishing());
        AccountStore store = new AccountStore(login);
        assertEquals(visitor.uname, store.getPref("fyaccount_file_name", "fyaccount_1"));

        LoginActivity again = openLogin();
        assertTrue(again.getIntent().getBooleanExtra("isautologin", false));
        msg = awaitLogin();
        assertEquals("success", msg.getResult());
        assertEquals(visitor.uid, msg.getUid());
        assertEquals(1, server.accounts.size());
        assertTrue(again.isFinishing());
    }
}
