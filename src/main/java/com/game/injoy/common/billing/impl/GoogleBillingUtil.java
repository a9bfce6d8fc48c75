/*
 * Connects the Play Billing Library client to the game. initBilling stores the key and listener
 * and starts the connection, and billingGoods launches a purchase. The library's answer arrives in
 * onPurchasesUpdated, which turns each purchase whose signature checks out into a BillingPurchase
 * for the listener. consumeAsync spends a token and reports the result through the same listener.
 * initBilling must run first, after Global.GAME_ACTIVITY is set, because every other method uses
 * the client and listener it stores.
 */
package com.game.injoy.common.billing.impl;

import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.game.injoy.Global;
import com.game.injoy.common.billing.BillingPurchase;
import com.game.injoy.common.billing.IBilling;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a singleton over the Play Billing Library. Only purchases whose signature verifies
 * against the base64 key are handed on.
 */
public class GoogleBillingUtil implements IBilling, PurchasesUpdatedListener {

    private static GoogleBillingUtil googleBillingUtil;

    private BillingClient billingClient;
    private String base64Key;
    private BillingUpdatesListener billingUpdatesListener;

    private GoogleBillingUtil() {
    }

    public static synchronized GoogleBillingUtil getInstance() {
        if (googleBillingUtil == null) {
            googleBillingUtil = new GoogleBillingUtil();
        }
        return googleBillingUtil;
    }

    @Override
    public void initBilling(String base64Key, final BillingUpdatesListener billingUpdatesListener) {
        this.base64Key = base64Key;
        this.billingUpdatesListener = billingUpdatesListener;
        // Registering this object as the listener sends every purchase result to
        // onPurchasesUpdated below; calling initBilling again builds a new client and replaces the
        // key and the listener.
        billingClient = BillingClient.newBuilder(Global.GAME_ACTIVITY).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Only a successful setup is passed on; any other code is dropped, so the listener
                // never hears of a failed connection.
                if (responseCode == BillingResponse.OK) {
                    billingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(Global.TAG, "billing service disconnected");
            }
        });
    }

    @Override
    public void billingGoods(String goodsName, String tag) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(goodsName).setType(tag).build();
        billingClient.launchBillingFlow(Global.GAME_ACTIVITY, params);
    }

    @Override
    public void consumeAsync(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // The response code is passed through unchanged, so the listener has to check for
                // OK itself.
                billingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled flow arrives as USER_CANCELED (1) with no purchases: it is logged as
        // responseCode=1 and the listener is not called.
        if (responseCode != BillingResponse.OK || purchases == null) {
            Log.d(Global.TAG, "billing flow ended, responseCode=" + responseCode);
            return;
        }
        List<BillingPurchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (verify(purchase.getOriginalJson(), purchase.getSignature())) {
                verified.add(new BillingPurchase(purchase.getSku(), purchase.getPurchaseToken()));
            } else {
                Log.w(Global.TAG, "purchase signature not verified, sku=" + purchase.getSku());
            }
        }
        // If every purchase fails verification, the listener hears nothing at all, which
        // BillingTest's bad-signature case checks.
        if (!verified.isEmpty()) {
            billingUpdatesListener.onPurchasesUpdated(verified);
        }
    }

    // SHA1withRSA over the purchase's JSON, against the base64 X.509 public key.
    private boolean verify(String originalJson, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT))));
            verifier.update(originalJson.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
