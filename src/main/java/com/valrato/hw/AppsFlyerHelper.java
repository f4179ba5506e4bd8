/*
 * Wraps the AppsFlyer SDK for attribution and event logging. init registers a conversion listener
 * that only writes attribution results to the SDK log, then starts tracking, turns on debug
 * logging and stores the AppsFlyer UID in a static field. logEvent turns a caller's map keyed by
 * AppEventType constants into a fresh map with AppsFlyer "af_" keys and sends it under the same
 * event name. The user id comes from SdkGlobals.accountInfo, so it is read each time an event is
 * logged.
 */
package com.valrato.hw;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valrato.utils.SdkUtils;
import app.config.SdkGlobals;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {


    /**
     * Stays null until init has run. It is set once, from the SDK, after tracking has started.
     */
    public static String appsFlyerUid;

    public static void init(final Context context) {
        // All four callbacks only log what they receive. Attribution data is not stored or passed
        // on anywhere in this class.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    SdkUtils.logSdk("AppsFlyerUtils attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                SdkUtils.logSdk("AppsFlyerUtils onConversionDataFail：" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    SdkUtils.logSdk("AppsFlyerUtils attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                SdkUtils.logSdk("AppsFlyerUtils onAttributionFailure：" + errorMessage);
            }
        };

        // The listener is registered in init and start is called right after it. The UID is read
        // only after both calls.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
        AppsFlyerLib.getInstance().setDebugLog(true);
        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * Builds the outgoing map from scratch, so the caller's map is never sent as-is, and keys
     * other than those read below are dropped.
     */
    public static void logEvent(Context context, String eventName, HashMap<String, Object> eventValues) {
        Log.i("logEvent", "AppsFlyerUtils_logEvent1：" + eventName + ":" + eventValues);
        Map<String, Object> eventValue = new HashMap<>();
        // Added only when accountInfo's "user" is not empty.
        if (!TextUtils.isEmpty(SdkGlobals.accountInfo.get("user"))) {
            eventValue.put("af_customer_user_id", "" + SdkGlobals.accountInfo.get("user"));
        }
        // eventValues may be null. Each read of it is guarded, and in that case only the user id
        // can be attached.
        if (eventValues != null && eventValues.get("roleId") != null) {
            eventValue.put("af_role_id", eventValues.get("roleId"));
        }

        // The string switch matches exactly and is case-sensitive. Names with no case leave the
        // map holding just the user and role entries.
        switch (eventName) {
            case AppEventType.FIRST_PURCHASE:        //首充
            case AppEventType.PURCHASE:                //充值
            case AppEventType.ADD_TO_CART:
            case AppEventType.PURCHASE_1:
            case AppEventType.PURCHASE_5:
            case AppEventType.PURCHASE_10:
            case AppEventType.PURCHASE_15:
            case AppEventType.PURCHASE_20:
            case AppEventType.PURCHASE_30:
            case AppEventType.PURCHASE_50:
            case AppEventType.PURCHASE_100:
            case AppEventType.PURCHASE_325:
            case AppEventType.PURCHASE_650:
            case AppEventType.PURCHASE_1625:
            case AppEventType.PURCHASE_2600:
            case AppEventType.PURCHASE_3250:
                if (eventValues != null) {
                    // Keys missing from eventValues give null, and HashMap stores those nulls. A
                    // purchase event with only "orderid" set still carries af_quantity,
                    // af_currency and af_revenue, each with a null value.
                    eventValue.put("af_quantity", eventValues.get("quantity"));
                    eventValue.put("af_currency", eventValues.get("currency"));
                    eventValue.put("af_revenue", eventValues.get("revenue"));
                    eventValue.put("af_content_id", eventValues.get("orderid"));
                }
                break;

            // A failed purchase carries only the order id. GooglePlayHelper's failure paths put
            // only ORDERID in their map.
            case AppEventType.PURCHASE_FAILED:
                if (eventValues != null) {
                    eventValue.put("af_content_id", eventValues.get("orderid"));
                }
                break;
        }
        // The event is sent under the caller's original eventName. Only the values are renamed to
        // "af_" keys.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue);
        Log.i("logEvent", "AppsFlyerUtils_logEvent2：" + eventName + ":" + eventValue);
    }
}
