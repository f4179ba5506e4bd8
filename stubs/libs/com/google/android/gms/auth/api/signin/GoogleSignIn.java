// Stand-in for Google Sign-In (entry point), not the real SDK: no Google account is on the device,
// so the sign-in screen's result is a failed task with ApiException 4 (SIGN_IN_REQUIRED), unless a
// test has called setSignInAccount; then that account signs in and becomes the last signed-in one.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount chosenAccount;
    static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** Tests only: the account the sign-in screen hands back (null: none). */
    public static void setSignInAccount(GoogleSignInAccount account) {
        chosenAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (chosenAccount == null) {
            return Tasks.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        lastSignedIn = chosenAccount;
        return Tasks.forResult(chosenAccount);
    }
}
