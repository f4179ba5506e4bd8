/*
 * Polls an order's status through SdkApiClient on a Handler timer, and stops once a response
 * reports "0" in its device-name field. start cancels any earlier poll, then posts a task that
 * sends a query, counts it and reposts itself; cancel removes the pending run. The handler, task
 * and request count are static, so all callers share them.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valrato.model.DeviceInfo2;
import com.valrato.sdk.SdkApiClient;

import app.network.ResponseCallback;
import app.network.ResponseParser;

import org.json.JSONException;

public class PollScheduler {
   private static Handler handler;
   private static Runnable pollTask;
   /**
    * This class never resets it, so the limit of six counts requests across all start calls in the
    * process.
    */
   private static int requestCount;

   public static void cancel() {
      if(handler != null && pollTask != null) {
         handler.removeCallbacks(pollTask);
      }

   }

   // Queries the order up to 6 times, first after 1 s and then every 30 s.
   public static void start(final Context context, final String orderId) {
      cancel();
      // The no-argument Handler binds to the calling thread's Looper, so start must run on a
      // thread that has one.
      handler = new Handler();
      pollTask = new Runnable() {
         @Override
         public void run() {
            // Once six requests are counted, the task neither queries nor reposts, which ends the
            // chain.
            if(PollScheduler.requestCount < 6) {
               SdkApiClient.getInstance().queryOrder(context, orderId, "", new ResponseCallback() {
                  @Override
                  public void onFailure(int code, String message) {
                  }

                  @Override
                  public void onResponse(String response) {
                     if(response != null) {
                        DeviceInfo2 result;
                        try {
                           result = (DeviceInfo2)((ResponseParser)null).parsePayInfo(response);
                        } catch (JSONException e) {
                           e.printStackTrace();
                           return;
                        }

                        if(TextUtils.equals(result.getDeviceName(), "0")) {
                           if(!TextUtils.isEmpty(result.getDeviceModel()) && !result.getDeviceModel().contains("alipay")) {
                              result.getDeviceModel().contains("wechat");
                           }

                           // The repost was queued right after the query was sent, so removing
                           // callbacks here drops that pending run.
                           cancel();
                        }
                     }

                  }
               });
               ++PollScheduler.requestCount;
               // Reposts without waiting for the response, so failures and unanswered queries
               // still lead to another attempt 30 s later.
               PollScheduler.handler.postDelayed(PollScheduler.pollTask, 30000L);
            }

         }
      };
      handler.postDelayed(pollTask, 1000L);
   }
}
