/*
 * Reads the JSON asset hnsb_config.json and copies its values into static fields of AgreementLinks
 * and ApiConfig. readConfig loads and parses the file, returning null on a read or parse error.
 * loadConfig then fills the 'channel' fields before the 'sdk' fields, because the API host choice
 * reads AgreementLinks.isTest, which the channel block sets. A missing section leaves its fields
 * untouched.
 */
package com.valrato.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AgreementLinks;
import app.config.ApiConfig;

public class ConfigLoader {
    private static final String TAG = "e";

    /**
     * Lines are joined without separators, so the JSON must not depend on newlines inside values.
     * Returns null if the asset cannot be opened or read, and also on a parse error, since
     * jsonObject is still null at that point.
     */
    private static JSONObject readConfig(Context context) {
        StringBuilder localStringBuilder = new StringBuilder();
        BufferedReader reader = null;
        JSONObject jsonObject = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("hnsb_config.json")));
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                localStringBuilder.append(line);
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
            return null;
        } finally {
            // Closes the reader on every path, including the early return, and only logs a failed
            // close.
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        try {
            jsonObject = new JSONObject(localStringBuilder.toString());
            return jsonObject;
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return jsonObject;
        }
    }

    public static void loadConfig(Context context) {
        JSONObject config = readConfig(context);
        if (config != null) {
            // optString yields an empty string for a missing key, so absent channel keys overwrite
            // fields with empty strings rather than keeping their old values.
            JSONObject channel = config.optJSONObject("channel");
            if (channel != null) {
                AgreementLinks.isDebug = channel.optString("isdebug");
                AgreementLinks.isTest = channel.optString("istest");
                AgreementLinks.gameChannelId = channel.optString("gameChannelID");
                AgreementLinks.isDalsaBex = channel.optString("isrhsdk");
                AgreementLinks.simulator = channel.optString("simulator");
                // Unlike the other keys, a missing or empty isopenguide defaults to "0".
                AgreementLinks.isOpenGuide =TextUtils.isEmpty(channel.optString("isopenguide"))?"0": channel.optString("isopenguide");
                AgreementLinks.webClientId = channel.optString("web_client_id");
                AgreementLinks.advertisingType = channel.optString("advertisingtype");
                AgreementLinks.appId = channel.optString("appid");
                AgreementLinks.appName = channel.optString("appname");
            }
            JSONObject sdk = config.optJSONObject("sdk");
            if (sdk != null) {
                // Picks the host in this order: the test host when isTest is "1", otherwise a
                // non-empty sdk host, otherwise the current ApiConfig.apiHost unchanged.
                ApiConfig.apiHost = TextUtils.equals(AgreementLinks.isTest,
                                "1")?ApiConfig.testApiHost:
                                TextUtils.isEmpty(sdk.optString("host")) ? ApiConfig.apiHost
                                        : sdk.optString("host");
                // Outside test mode the web host copies the API host just chosen, so this
                // assignment must come after it.
                ApiConfig.webHost = TextUtils.equals(AgreementLinks.isTest,
                                "1")?ApiConfig.testWebHost:ApiConfig.apiHost;
                // Any chosen host whose text contains "test", configured ones included, switches
                // signKey to appKey.
                if (ApiConfig.apiHost.contains("test")){
                    ApiConfig.signKey = ApiConfig.appKey;
                }
                // Each of the three links falls back to SdkUtils.getAgreementUrl with 1, 2 or 3
                // when its key is missing or empty.
                AgreementLinks.userAgreement = TextUtils.isEmpty(sdk
                        .optString("agreement")) ? SdkUtils.getAgreementUrl(1)
                        : sdk.optString("agreement");
                AgreementLinks.privacyPolicy = TextUtils.isEmpty(sdk
                        .optString("privacy")) ? SdkUtils.getAgreementUrl(2)
                        : sdk.optString("privacy");
                AgreementLinks.childPrivacy = TextUtils.isEmpty(sdk
                        .optString("children")) ? SdkUtils.getAgreementUrl(3)
                        : sdk.optString("children");
                // channelCode reads the "ver" key and versionName reads "version"; both become
                // empty strings when missing.
                AgreementLinks.channelCode = sdk.optString("ver");
                AgreementLinks.versionName = sdk.optString("version");
            }
        }
    }
}
