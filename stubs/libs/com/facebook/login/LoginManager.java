// Stand-in for the Facebook SDK (login manager), not the real SDK: login starts the login screen
// for result; when that result comes through CallbackManager.onActivityResult the user has
// cancelled (onCancel), unless a test has called setLoginToken; then that token becomes the
// current one and the callback gets onSuccess with it.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** Request code of the login screen. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private static AccessToken loginToken;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Tests only: the token the login screen hands back (null: the user cancels). */
    public static void setLoginToken(AccessToken accessToken) {
        loginToken = accessToken;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (loginToken == null) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(loginToken);
                    callback.onSuccess(new LoginResult(loginToken));
                }
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.login.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
