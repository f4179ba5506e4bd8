/*
 * Handles Facebook login and reports the outcome as a LoginInfo. init creates the CallbackManager
 * and registers one LoginManager callback, which builds a LoginInfo with login type "3" from the
 * access token, and it also logs whether a valid cached token exists. login either answers at once
 * from a valid cached token or starts a fresh read-permission login. The result of that fresh
 * login reaches the callback only after the host activity passes its activity result to
 * handleActivityResult. init must run before handleActivityResult, because callbackManager is set
 * only there.
 */
package com.valrato.hw;

import android.app.Activity;
import android.content.Intent;

import com.valrato.utils.SdkUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookHelper {

    private static CallbackManager callbackManager;
    /**
     * Set by each login call. The callback registered once in init reports to whichever listener
     * the latest login stored.
     */
    private static SignInCallback loginListener;

    public static void init(final Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    LoginInfo loginInfo = new LoginInfo();
                    // The same login type "3" is set on the cached-token path in login, so both
                    // paths produce identical LoginInfo objects.
                    loginInfo.setLoginType("3");
                    loginInfo.setUserId(loginResult.getAccessToken().getUserId());
                    loginInfo.setToken(loginResult.getAccessToken().getToken());
                    loginListener.onSuccess(loginInfo);
                } else {
                    SdkUtils.logSdk("facebook登录loginResult为null");
                    loginListener.onFailure("facebook授權失敗！facebook登錄失敗");
                }
            }

            @Override
            public void onCancel() {
                loginListener.onFailure("facebook授權失敗！用戶取消");
            }

            @Override
            public void onError(FacebookException exception) {
                SdkUtils.logSdk("exception: " + exception);
                loginListener.onFailure("facebook授權失敗！" + exception);
            }
        });


        // Only logs the cached session state here. Nothing in init reuses the token, which login
        // checks again itself.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        SdkUtils.logSdk("facebook isLoggedIn:-----------------" + isLoggedIn);
        if (isLoggedIn) {
            SdkUtils.logSdk("facebook:" + accessToken.getUserId());
        }

    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The host activity's onActivityResult must forward its arguments here, or the callback
        // registered in init never fires for a fresh login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void login(Activity activity, boolean forceMode, SignInCallback callback) {
        loginListener = callback;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        // With forceMode true, a still-valid token is ignored and a new login is always started.
        if (isLoggedIn && !forceMode) {
            // 已登录
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setLoginType("3");
            loginInfo.setUserId(accessToken.getUserId());
            loginInfo.setToken(accessToken.getToken());
            loginListener.onSuccess(loginInfo);
        } else {

            // The current session is cleared before the new login. Its result arrives
            // asynchronously, through handleActivityResult and the callback from init.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

        }
    }

}
