// Stand-in for Google Play Billing (the billing client), not the real SDK: no store is reached.
// Products are offered at the lowest price tier (USD 0.99), since no store catalogue exists here.
// A billing flow ends unpaid (USER_CANCELED, no purchase) unless a test has called
// setNextPurchase; that purchase is then owned until consumed, as in the store, and an owned
// product cannot be bought again (ITEM_ALREADY_OWNED).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Unconsumed purchases by product type; like the store's, they outlive a client. */
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    private static String nextOrderId;
    private static String nextPurchaseToken;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Tests only: the next billing flow ends paid, with this Google order id and purchase token. */
    public static void setNextPurchase(String orderId, String purchaseToken) {
        nextOrderId = orderId;
        nextPurchaseToken = purchaseToken;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static List<Purchase> ownedOf(String type) {
        List<Purchase> list = owned.get(type);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(type, list);
        }
        return list;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Here setup always succeeds, and the listener is called before startConnection returns,
        // and no disconnect is ever reported; the library instead connects to the Play service and
        // calls back later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Every requested id gets details, even one that no store knows; the library leaves
            // unknown ids out of the list.
            details.add(new SkuDetails(sku, params.getSkuType(), 990000L, "USD"));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        List<Purchase> list = ownedOf(details.getType());
        BillingResult result;
        List<Purchase> purchases = null;
        if (ownsProduct(list, details.getSku())) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (nextPurchaseToken == null) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        } else {
            Purchase purchase = makePurchase(details.getSku(), params.getObfuscatedAccountId());
            nextOrderId = null;
            nextPurchaseToken = null;
            list.add(purchase);
            purchases = Collections.singletonList(purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        // Here the listener hears the outcome before launchBillingFlow returns; the library
        // returns once the purchase screen is launched and reports the purchase later.
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    private static boolean ownsProduct(List<Purchase> list, String sku) {
        for (Purchase purchase : list) {
            if (purchase.getProducts().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    private Purchase makePurchase(String sku, String obfuscatedAccountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", nextOrderId);
            json.put("packageName", context.getPackageName());
            json.put("productIds", new JSONArray().put(sku));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", nextPurchaseToken);
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (List<Purchase> list : owned.values()) {
            for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                    it.remove();
                    code = BillingResponseCode.OK;
                }
            }
        }
        consumeListener.onConsumeResponse(new BillingResult(code, ""), params.getPurchaseToken());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(ownedOf(skuType)));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are accepted; the stand-in makes none. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
