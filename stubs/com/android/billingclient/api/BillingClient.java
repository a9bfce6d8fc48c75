package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Play Billing Library's client (com.android.billingclient:billing). The Play
 * Store's billing service is not part of this project and is not rebuilt: the connection answers
 * OK, every billing flow comes back cancelled by the user, and no token to consume is owned.
 */
public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** The store behind every client; this one sells nothing. */
    static Store store = new Store();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        handler.post(() -> {
            List<Purchase> purchases = store.buy(params.sku, params.type);
            listener.onPurchasesUpdated(purchases == null ? BillingResponse.USER_CANCELED : BillingResponse.OK,
                    purchases);
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        handler.post(() -> consumeListener.onConsumeResponse(store.consume(purchaseToken), purchaseToken));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** What the Play Store answers. */
    static class Store {

        /** The purchases a billing flow ends with, or null when the player cancels it. */
        List<Purchase> buy(String sku, String type) {
            return null;
        }

        int consume(String purchaseToken) {
            return BillingResponse.ITEM_NOT_OWNED;
        }
    }
}
