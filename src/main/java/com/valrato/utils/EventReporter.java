/*
 * Sends a named event to SdkApiClient from a Handler post, with the current server id and role
 * extension, plus the pay amount for payment-related events. The three static fields are set
 * elsewhere. They are copied into the ProductInfo when reportEvent is called, not when the post
 * runs.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Handler;

import com.valrato.model.ProductInfo;
import com.valrato.sdk.SdkApiClient;

import app.network.ResponseCallback;

public class EventReporter {
    public static String serverId = "";
    public static String roleExt = "";
    public static String payAmount = "";

    public static void reportEvent(final Context context, String eventName) {
        if (context == null) {
            SdkUtils.logSdk("Report context is null");
            return;
        }
        final ProductInfo product = new ProductInfo();
        product.setEvent(eventName);
        product.setServerId(serverId);
        product.setExt(roleExt);

        // Only these event names carry payAmount; every other event is sent without an amount.
        switch (eventName) {
            case "jumppay":
            case "opuppay":
            case "paysuc":
            case "recharge":
            case "paytype":
            case "order":
            case "Purchase":
                product.setAmount(payAmount);
                break;
            default:
                break;
        }
        //延时执行
        final Handler delayHandler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one. Even with a delay of 0, the report runs after the current message
        // finishes. Responses, failures and exceptions are all discarded.
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    SdkApiClient.getInstance().reportEvent(context, product, new ResponseCallback() {

                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 0);
    }
}
