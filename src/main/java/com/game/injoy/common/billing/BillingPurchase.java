/*
 * Carries the product id and purchase token of one verified purchase from GoogleBillingUtil to its
 * listener; both are fixed at construction.
 */
package com.game.injoy.common.billing;

/**
 * 购买成功的订单信息
 */
public class BillingPurchase {

    private String productId;
    private String purchaseToken;

    public BillingPurchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
