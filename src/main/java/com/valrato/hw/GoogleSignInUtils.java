package com.valrato.hw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.AgreementLinks;

import com.valrato.utils.SdkUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInUtils {
    private static int requestCode = 101;
    private static SignInCallback callback;
    private static GoogleSignInClient client;

    /**
     * 记录账号登录信息
     *
     * @param context Activity
     */
    public static void logLastAccount(Activity context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            SdkUtils.logSdk("google:" + account.getAccount());
            SdkUtils.logSdk("google:" + account.getId());
            SdkUtils.logSdk("google:" + (account.getIdToken() != null ? "<idToken>" : "null"));
        }
    }

    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == GoogleSignInUtils.requestCode) {
            if (callback == null) {
                return;
            }
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // 处理登陆返回的结果
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                SdkUtils.logSdk("");
                if (account != null) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setLoginType("1");
                    loginInfo.setUserId(account.getId());
                    loginInfo.setToken(account.getIdToken());
                    callback.onSuccess(loginInfo);
                } else {
                    SdkUtils.logSdk("google登录account为null");
                    callback.onFailure("");
                }

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                SdkUtils.logSdk("google登录失败：" + "signInResult:failed code=" + e.toString());
                callback.onFailure(e.toString());
            }
        }
    }

    public static void signIn(Activity context, boolean signOut, SignInCallback callback) {
        if (signOut) {
            signOut(context);
        }
        if (client == null) {
            initClient(context);
        }

        GoogleSignInUtils.callback = callback;
        // 执行登录操作
        Intent signInIntent = client.getSignInIntent();
        // The result of the sign-in Intent is handled in onActivityResult.
        context.startActivityForResult(signInIntent, requestCode);
    }

    public static void initClient(Context context) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(AgreementLinks.webClientId)
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        client = GoogleSignIn.getClient(context, gso);
    }

    public static void signOut(Activity context) {
        if (client == null) {
            initClient(context);
        }
        if (client != null) {
            client.signOut().addOnCompleteListener(context, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    SdkUtils.logSdk("--------signOut-------" + task.toString());
                }
            });
        }
    }
}
