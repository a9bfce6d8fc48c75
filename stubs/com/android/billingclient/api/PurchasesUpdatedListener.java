package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing Library (com.android.billingclient:billing). The Play Store's
 * billing service is not part of this project; see BillingClient.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
