/*
 * Reports analytics events to Firebase: init stores the shared FirebaseAnalytics instance that
 * logEvent later uses. logEvent renames two event names, adds group and item ids from global
 * account data and the caller's map, and for purchase events copies payment fields into a Bundle
 * before sending it.
 */
package com.valrato.hw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.config.SdkGlobals;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class FirebaseUtils {

    /**
     * Shared by both methods and null until init runs, so init must be called before logEvent.
     */
    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(Context context, String eventName, HashMap<String, Object> eventMap) {
        Log.i("logEvent", "FirebaseUtils_logEvent1：" + eventName + ":" + eventMap);

        // TextUtils.equals accepts a null name here, but a null eventName still reaches the String
        // switch below, which throws NullPointerException.
        if (TextUtils.equals(eventName, "first_open")) {
            eventName = "first_open_ay";
        }

        // The new name matches the in_app_purchase_ay case below, so for example "Purchase" ends
        // up with code 1 and gets the payment parameters.
        if (TextUtils.equals(eventName, "Purchase")) {
            eventName = "in_app_purchase_ay";
        }

        Bundle bundle = new Bundle();
        // GROUP_ID is added only when the global account info holds a non-empty "user" entry.
        if (!TextUtils.isEmpty(SdkGlobals.accountInfo.get("user"))) {
            bundle.putString(FirebaseAnalytics.Param.GROUP_ID, SdkGlobals.accountInfo.get("user") + "");
        }

        if (eventMap != null && eventMap.get("roleId") != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventMap.get("roleId") + "");// roleId 角色id
        }

        // Two-step dispatch: names map to a code here, and the second switch groups the codes, so
        // a new payment event needs a case in both switches.
        int event;
        switch (eventName) {
            case "first_purchase":
                event = 0;
                break;
            case "in_app_purchase_ay":
                event = 1;
                break;
            case "add_to_cart":
                event = 2;
                break;
            case "purchase_0.99":
                event = 3;
                break;
            case "purchase_4.99":
                event = 4;
                break;
            case "purchase_9.99":
                event = 5;
                break;
            case "purchase_14.99":
                event = 6;
                break;
            case "purchase_19.99":
                event = 7;
                break;
            case "purchase_29.99":
                event = 8;
                break;
            case "purchase_49.99":
                event = 9;
                break;
            case "purchase_99.99":
                event = 10;
                break;
            case "purchase_325":
                event = 11;
                break;
            case "purchase_650":
                event = 12;
                break;
            case "purchase_1625":
                event = 13;
                break;
            case "purchase_2600":
                event = 14;
                break;
            case "purchase_3250":
                event = 15;
                break;
            case "purchase_failed":
                event = 16;
                break;
            // Names not listed above, including first_open_ay, get -1 and carry no payment
            // parameters.
            default:
                event = -1;
        }

        switch (event) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // 支付事件
                if (eventMap != null) {
                    // A missing key concatenates to the literal text "null" rather than being left
                    // out of the Bundle.
                    bundle.putString(FirebaseAnalytics.Param.QUANTITY, eventMap.get(FirebaseAnalytics.Param.QUANTITY) + "");
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, eventMap.get(FirebaseAnalytics.Param.CURRENCY) + "");
                    // A null or blank revenue sends 0.0. Otherwise the text is parsed, so revenue
                    // "4.99" becomes 4.99, while non-numeric text throws NumberFormatException out
                    // of logEvent.
                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, eventMap.get("revenue") != null && eventMap.get("revenue").toString().trim().length() > 0 ? Double.parseDouble(eventMap.get("revenue").toString()) : 0d);// 充值event才传
                    bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, eventMap.get("orderid") + "");// orderId
                }
                break;
            // purchase_failed copies only the order id; no price, quantity or currency is sent.
            case 16:
                if (eventMap != null) {
                    bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, eventMap.get("orderid") + "");// orderId
                }
            default:
        }
        analytics.logEvent(eventName, bundle);
        Log.i("logEvent", "FirebaseUtils_logEvent2：" + eventName + ":" + bundle);
    }
}
