package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library (com.android.billingclient:billing). The Play Store's
 * billing service is not part of this project; see BillingClient.
 */
public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
