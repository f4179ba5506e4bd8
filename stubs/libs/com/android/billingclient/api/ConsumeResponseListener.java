// Stand-in for Google Play Billing (consume listener), not the real SDK.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
