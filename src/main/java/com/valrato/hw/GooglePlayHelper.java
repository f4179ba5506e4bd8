package com.valrato.hw;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valrato.common.VALRATO;
import com.valrato.model.PaymentInfo;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.DialogManager;
import com.valrato.utils.ToastHelper;
import com.valrato.utils.SdkUtils;
import app.network.ResponseCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayHelper {

    /**
     * Replaced on every Pay call. consume, queryPurchases and onDestroy act only while this client
     * reports isReady.
     */
    private static BillingClient mBillingClient;
    private static PaymentInfo mpayInfo;
    private static String orderid;
    private static String gp_productId;
    /**
     * currency and real_amount are written in purchase from the SKU details and read in
     * verifyPayment. If no SKU query has succeeded in this run, they still hold earlier values, or
     * null.
     */
    private static String currency;
    private static String real_amount;
    /**
     * Holds only ORDERID. It is passed to SdkUtils.logAdEvent on each failure path as the
     * PURCHASE_FAILED value map.
     */
    private static HashMap<String, Object> eventValues;

    public static void Pay(Activity activity, PaymentInfo paymentInfo, String order, String product) {
        mpayInfo = paymentInfo;
        eventValues = new HashMap<>();
        eventValues.put(AppEventType.ORDERID, mpayInfo.getBillno());
        orderid = order;
        gp_productId = product;
        initBillingClient(activity);
    }

    //应答结果分发
    private static void callBack(int code, String msg) {
        //应答
        Message message = new Message();
        message.obj = msg;
        message.what = code;
        VALRATO.handler.sendMessage(message);
    }

    /**
     * Does nothing when the client is missing or not ready, and then no result is posted.
     */
    private static void consume(String purchaseToken) {
        if (mBillingClient != null && mBillingClient.isReady()) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Handle the success of the consume operation.
                        SdkUtils.logSdk("googlepay consume");
                        // Success is reported only here, after the server has validated the
                        // purchase and Play has confirmed the consume.
                        callBack(200, "支付成功");
                    }
                }
            };
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * The context must be an Activity, as Pay passes one, because startConnection casts it to
     * Activity.
     */
    public static void initBillingClient(final Context context) {
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        SdkUtils.logSdk("googlepay：" + responseCode);
                        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                verifyPayment(context, purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), gp_productId, purchase.getPurchaseToken());
                            }
                        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                            SdkUtils.logSdk("googlepay：支付取消" + responseCode);
                            callBack(201, "支付取消");
                        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            // Reports 201 first, then queries owned purchases so an unconsumed one
                            // is validated and consumed through verifyPayment.
                            callBack(201, "已存在订单");
                            queryPurchases(context);
                        } else {
                            SdkUtils.logSdk("googlepay：购买失败" + responseCode);
                            callBack(201, "支付失败");
                            SdkUtils.logAdEvent(context, AppEventType.PURCHASE_FAILED, eventValues);
                        }

                    }
                }).enablePendingPurchases()
                .build();

        // The listener above is attached before connecting, so purchase updates are caught from
        // the first flow on.
        startConnection(context);
    }

    public static void onDestroy(Activity activity) {
        // Ends the connection only if the client is ready. A client that never connected is left
        // as it is.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    /**
     * Queries the details of the single given product, as an INAPP item, and launches the billing
     * flow from the matching entry.
     */
    private static void purchase(Activity activity, String productId) {
        SdkUtils.logSdk("purchase gp_productId：" + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // The loading dialog is closed first, so every branch below leaves it
                        // dismissed.
                        DialogManager.dismissLoadDialog();
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            if (skuDetailsList.size() > 0) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();

                                    try {
                                        // Micros are divided by one million and rounded to two
                                        // places, half up. For example, 4990000 gives "4.99" and
                                        // 5000000 gives "5.0", because doubleValue drops trailing
                                        // zeros. If this throws, the previous currency and
                                        // real_amount are kept.
                                        currency = skuDetails.getPriceCurrencyCode();
                                        BigDecimal bigDecimal = new BigDecimal(skuDetails.getPriceAmountMicros() / 1000000.0);
                                        real_amount = "" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    } catch (Exception e) {


                                    }

                                    // currency and real_amount are set before this check, so with
                                    // several results the last SKU's price is kept. Only the SKU
                                    // equal to productId launches a flow.
                                    if (productId.equals(sku)) {
                                        // An activity reference from which the billing flow will be launched.
                                        final BillingFlowParams billingFlowParams =
                                                BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .setObfuscatedAccountId(orderid)
                                                        .build();
                                        mBillingClient.launchBillingFlow(
                                                activity,
                                                billingFlowParams
                                        );
                                    }
                                }
                            } else {
                                // The toast and the failure event are posted to the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ToastHelper(activity).showToast("無可購商品", false);
                                        SdkUtils.logAdEvent(activity, AppEventType.PURCHASE_FAILED, eventValues);
                                    }
                                });
                            }
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null list and a non-OK response code show different
                                    // messages. Both log PURCHASE_FAILED.
                                    if (skuDetailsList == null) {
                                        new ToastHelper(activity).showToast("谷歌支付失敗，無可購商品", false);
                                    } else {
                                        new ToastHelper(activity).showToast("谷歌支付失敗，請檢查google賬號是否異常。" + billingResult.getResponseCode(), false);
                                    }
                                    SdkUtils.logAdEvent(activity, AppEventType.PURCHASE_FAILED, eventValues);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Only purchases in the PURCHASED state are validated, so pending ones are skipped. Each
     * product of a purchase is validated on its own, with that product's id.
     */
    private static void queryPurchases(final Context context) {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (purchase.getProducts().size() > 0) {
                                    for (String gp_p : purchase.getProducts()) {
                                        verifyPayment(context, purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), gp_p, purchase.getPurchaseToken());
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Connects the client. On disconnect it calls itself again at once, and on success it starts
     * the purchase.
     */
    private static void startConnection(final Context context) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                SdkUtils.logSdk("onBillingServiceDisconnected：" + mBillingClient.isReady());
                startConnection(context);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                SdkUtils.logSdk("onBillingSetupFinished：" + mBillingClient.isReady() + "-code：" + billingResult.getResponseCode() + "msg：" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Owned purchases are re-checked before the new purchase starts, so earlier
                    // unconsumed items get validated and consumed.
                    queryPurchases(context);
                    purchase((Activity) context, gp_productId);
                } else {
                    // Failed setup closes the dialog and logs PURCHASE_FAILED, but posts no result
                    // to VALRATO.handler.
                    DialogManager.dismissLoadDialog();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastHelper(context).showToast("Init failed,The BillingClient is not ready", false);
                            SdkUtils.logAdEvent(context, AppEventType.PURCHASE_FAILED, eventValues);
                        }
                    });
                }
            }
        });
    }

    private static void verifyPayment(final Context context, String purchase_token, String orderId, String gpProductId, final String signature) {
        DialogManager.showLoadDialog(context);
        SdkApiClient.getInstance().validateGooglePurchase(
                context,
                purchase_token,
                mpayInfo.getAmount(),
                gpProductId,
                signature,
                currency,
                real_amount,

                new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        SdkUtils.logSdk("startValidateGoogleReceipt onResponse：" + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                // optString returns "" for a missing "code", so only an explicit
                                // "0" leads to consume.
                                if (TextUtils.equals(code, "0")) {
                                    consume(signature);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        DialogManager.dismissLoadDialog();
                    }

                    @Override
                    public void onFailure(int requestCode, String msg) {
                        SdkUtils.logSdk("startValidateGoogleReceipt onFailure：" + msg + requestCode);
                        DialogManager.dismissLoadDialog();
                    }
                });
    }
}
