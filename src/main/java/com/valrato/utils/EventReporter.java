package com.valrato.utils;

import android.content.Context;
import android.os.Handler;

import com.valrato.model.ProductInfo;
import com.valrato.sdk.SdkApiClient;

import app.network.ResponseCallback;

public class EventReporter {
    public static String appId = "";
    public static String userId = "";
    public static String payChannel = "";

    public static void reportEvent(final Context context, String eventName) {
        if (context == null) {
            SdkUtils.logSdk("Report context is null");
            return;
        }
        final ProductInfo product = new ProductInfo();
        product.setDescription(eventName);
        product.setCategoryId(appId);
        product.setImageUrl(userId);

        switch (eventName) {
            case "jumppay":
            case "opuppay":
            case "paysuc":
            case "recharge":
            case "paytype":
            case "order":
            case "Purchase":
                product.setTitle(payChannel);
                break;
            default:
                break;
        }
        //延时执行
        final Handler delayHandler = new Handler();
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
