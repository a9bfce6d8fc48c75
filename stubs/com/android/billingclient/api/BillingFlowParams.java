package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library (com.android.billingclient:billing). The Play Store's
 * billing service is not part of this project; see BillingClient.
 */
public class BillingFlowParams {

    String sku;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
