/*
 * Drives an in-app payment with static state and a main-looper handler. startPay stores the
 * context and payment, then posts 1001, which leads to continuePay. When orderFlag is "1", the
 * amount check runs first. An openId of "0" goes on to createOrder through 1004, while other
 * replies show a real-name or instructions dialog through 1002. createOrder requires initToken
 * from InitData, requests the order, then opens PayActivity for pay type "1" or Google Play
 * otherwise. Failures show a toast through 20, and some also send 201 to VALRATO.handler.
 */
package com.valrato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;
import com.valrato.activity.PayActivity;
import com.valrato.common.VALRATO;
import com.valrato.common.ApiListenerInfo;
import com.valrato.hw.GooglePlayHelper;
import com.valrato.model.PaymentInfo;
import com.valrato.model.UserAccount;
import com.valrato.model.UserInfo;
import com.valrato.utils.DialogManager;
import com.valrato.utils.EventReporter;
import com.valrato.utils.Md5Util;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.Noticedialog;
import com.valrato.view.TouristInstructionsDialog;

import org.json.JSONException;

public class PayFlow{
    /**
     * Cast to Activity for the UI-thread run and for Google Play, so those paths need an Activity
     * here.
     */
    private static Context appContext;
    public static PaymentInfo paymentInfo;
    public static String orderId;
    private static PayFlow instance;
    /**
     * Dismissed by NoticeConfirmListener, which needs it set beforehand.
     */
    static Noticedialog noticeDialog;

    static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    onRealnameChecked();
                    break;
                case 1002:
                    // Built from the amount-check reply when openId is not "0".
                    UserAccount uiCommand = (UserAccount) msg.obj;

                    // An empty token shows nothing and ends the flow, and no order is made.
                    if (!TextUtils.isEmpty(uiCommand.getToken())) {
                        if (uiCommand.getNickname().contains("实名")) {
                            // The token is passed with the current mode appended as a query
                            // parameter.
                            DialogManager.showRealnameDialog(uiCommand.getToken() + "&mode=" + SdkGlobals.mode, new LoginRealnameDialog.RealnameListener() {
                                @Override
                                public void onNext(String token) {
                                    ((Activity) appContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Instructions are shown only when mode is
                                            // "1". This path creates no order.
                                            if (TextUtils.equals(SdkGlobals.mode,"1")) {
                                                DialogManager.showTouristInstructions(SdkGlobals.instructionsUrl + "&txtType=4",true, new TouristInstructionsDialog.ShutListener() {
                                                    @Override
                                                    public void onShut(Context context) {
                                                    }
                                                });
                                            }

                                        }
                                    });
                                }

                                @Override
                                public void onBack(String str) {
                                    // Going back restarts from continuePay, so with orderFlag "1"
                                    // the amount check runs again.
                                    onRealnameChecked();
                                }
                            });
                        } else {
                            // The token itself is passed where the other branch passes an
                            // instructions URL.
                            DialogManager.showTouristInstructions(uiCommand.getToken(),true, new TouristInstructionsDialog.ShutListener() {
                                @Override
                                public void onShut(Context context) {
                                }
                            });
                        }
                    }
                    break;
                case 1003:
                // 1003 comes from NoticeConfirmListener and 1004 from an openId of "0"; both
                // create the order.
                case 1004:
                    createOrder();
                    break;
                case 20:
                    new ToastHelper(appContext).showToast((String) msg.obj, false);
                    break;
                default:
                    break;
            }
        }
    };

//    客户端充值入口
    public static PayFlow startPay(Context context,PaymentInfo payInfo,ApiListenerInfo apiListenerInfo) {
        // Created once and returned on every call; all state is static, so each call replaces the
        // previous context and payment.
        if(instance == null){
            instance = new PayFlow();
        }
        appContext = context;
        paymentInfo = payInfo;
        handler.sendEmptyMessage(1001);
        return instance;
    }
    private static void queryRealname() {
        // Sends the payment's agent and amount for the check.
        SdkApiClient.getInstance().requestAmountCheck(appContext, paymentInfo.getAgent(), paymentInfo.getAmount(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        UserAccount userAccount = (UserAccount) ResponseParser.parseBase(response);

                        // obj for 1004 is the nickname, but case 1004 does not read it.
                        if (TextUtils.equals(userAccount.getOpenId(), "0")) {
                            sendResult(1004, userAccount.getNickname(), handler);
                        } else {
                            sendResult(1002, userAccount, handler);
                        }

                    } catch (JSONException localException) {
                        localException.printStackTrace();
                        sendResult(20, "查询实名失败，response解析失败!", handler);
                    }
                } else {
                    sendResult(20, "查询实名失败，response为null!", handler);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                sendResult(20, "查询实名失败，onFailure!" + errorCode, handler);
            }
        });
    }

    /**
     * Reports a payment result to VALRATO.handler, for example what 201 with the text 支付失败.
     */
    public static void notifyHandler(int what,String obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = what;
        VALRATO.handler.sendMessage(msg);
    }

    /**
     * Public entry back into the flow; it is also used by the real-name dialog's onBack.
     */
    public static void onRealnameChecked() {
        continuePay();
    }

    private static void sendResult(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    private static void continuePay() {
        // Example: orderFlag "1" runs queryRealname, while any other value, including null,
        // creates the order at once.
        if (TextUtils.equals(SdkGlobals.orderFlag,"1")) {
            queryRealname();
        } else {
            createOrder();
        }
    }

    private static void createOrder() {
        // initToken is set by InitData.applyConfig, so an empty value means init has not
        // completed.
        if (TextUtils.isEmpty(SdkGlobals.initToken)) {
            new ToastHelper(appContext).showToast("請先初始化SDK！", true);
        } else {
            // The amount is recorded and an "order" event logged before the request goes out.
            EventReporter.payAmount = paymentInfo.getAmount();
            SdkUtils.onUserEvent(appContext, "order");
            // Sends the static orderId, which is cleared after each reply or failure.
            SdkApiClient.getInstance().requestPayOrder(appContext, paymentInfo,orderId, new ResponseCallback(){
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            UserInfo userInfo = ResponseParser.parseOrder(response);
                            // Code "0" marks a created order. Otherwise msg holds the error text.
                            if (TextUtils.equals(userInfo.getCode(), "0")) {
                                // Pay type "1" selects web payment in PayActivity, on the decoded pay
                                // URL. Anything else goes to Google Play.
                                if (userInfo.getPayType().equals("1")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", Md5Util.decode(userInfo.getPayUrl()));
                                    intent.setClass(appContext, PayActivity.class);
                                    appContext.startActivity(intent);
                                    SdkUtils.onUserEvent(appContext, "opuppay");
                                } else{
                                    // The Google Play product id is named in the toast. An empty
                                    // value stops the payment.
                                    if(!TextUtils.isEmpty(userInfo.getProductId())){
                                        // A loading dialog is shown before Google Play starts, and
                                        // appContext is cast to Activity.
                                        DialogManager.showLoadDialog(appContext);
                                        GooglePlayHelper.Pay((Activity) appContext,paymentInfo,userInfo.getOrderId(),userInfo.getProductId());
                                    }else {
                                        new ToastHelper(appContext).showToast("gp_productId不能為空",false);
                                    }
                                }
                            } else {
                                // A server error only shows a toast; 201 is sent to
                                // VALRATO.handler only for a parse error, a null reply or a
                                // network failure.
                                sendResult(20, userInfo.getMsg(), handler);
                            }
                        } catch (JSONException localException) {
                            localException.printStackTrace();
                            sendResult(20, "充值失败，response解析失败!", handler);
                            notifyHandler(201,"支付失败");
                        }
                    } else {
                        sendResult(20, "充值失败，response为null!", handler);
                        notifyHandler(201,"支付失败");
                    }
                    // Cleared whatever the outcome, so the next order does not reuse this id.
                    orderId = "";
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    orderId = "";
                    sendResult(20, "充值失败，onFailure!" + errorCode, handler);
                    notifyHandler(201,"支付失败");
                }
            });
        }
    }

    /**
     * Confirming the notice posts 1003, which creates the order, then dismisses the stored notice
     * dialog.
     */
    static final class NoticeConfirmListener implements Noticedialog.NoticeListener {

        @Override
        public void onClick(String msg) {
            PayFlow.handler.sendEmptyMessage(1003);
            PayFlow.noticeDialog.dismiss();
        }
    }
}
