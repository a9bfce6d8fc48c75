/*
 * Contract for a billing backend: initBilling connects with the base64 key and registers a
 * listener that later gets setup completion, purchase lists and consume results keyed by purchase
 * token.
 */
package com.game.injoy.common.billing;

import java.util.List;

public interface IBilling {

    //初始化支付
    void initBilling(String base64Key,BillingUpdatesListener billingUpdatesListener);
    //购买商品
    void billingGoods(String goodsName,String tag);
    //消耗商品
    void consumeAsync(String purchaseToken);


    interface BillingUpdatesListener {
        //连接成功 初始化成功
        void onBillingClientSetupFinished();
        //购买成功，拿到订单信息
        void onPurchasesUpdated(List<BillingPurchase>  purchases);
        //消耗成功回调
        void onConsumeFinished(String purchaseToken, int result);
    }
}
