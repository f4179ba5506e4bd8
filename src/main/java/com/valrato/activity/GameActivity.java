package com.valrato.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrato.hw.LoginInfo;
import com.valrato.utils.SdkUtils;

/**
 * CustomerServiceActivity's web page for the "url" extra, turned by "is_portrait" ("1" = portrait,
 * otherwise landscape). The Apple login page answers through JsInterface.JavascriptAppleLoginCallBack
 * -> onBindResult.
 */
public class GameActivity extends CustomerServiceActivity {
    private String bindType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(TextUtils.equals(getIntent().getStringExtra("is_portrait"), "1")
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        bindType = getIntent().getStringExtra("bind_type");
    }

    /**
     * Apple login result. bind_type "2" (bind from the user centre, started without a result)
     * binds the account here; otherwise (LoginActivity, request 102) the page ends with RESULT_OK,
     * "code" = openId and "id_token" = accessToken, as LoginInfo extra / token.
     */
    public void onBindResult(final String accessToken, final String openId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(bindType, "2")) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setLoginType("2");
                    loginInfo.setExtra(openId);
                    loginInfo.setToken(accessToken);
                    SdkUtils.bindThirdAccount(GameActivity.this, loginInfo);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("code", openId);
                data.putExtra("id_token", accessToken);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
