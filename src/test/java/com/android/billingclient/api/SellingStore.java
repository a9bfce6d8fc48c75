/*
 * Lets tests complete purchases. install makes this the static BillingClient.store that every
 * client uses. Each buy returns one purchase signed with the given private key, and consume
 * succeeds only for a token that was sold and not yet consumed. uninstall puts back a store that
 * sells nothing; tests call it after each run because the field is static.
 */
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** For tests only: a Play Store that sells, signing each purchase with the given key. */
public class SellingStore extends BillingClient.Store {

    public final List<String> consumed = new ArrayList<>();
    private final List<String> sold = new ArrayList<>();
    private final PrivateKey signer;

    private SellingStore(PrivateKey signer) {
        this.signer = signer;
    }

    public static SellingStore install(PrivateKey signer) {
        SellingStore store = new SellingStore(signer);
        BillingClient.store = store;
        return store;
    }

    public static void uninstall() {
        BillingClient.store = new BillingClient.Store();
    }

    @Override
    List<Purchase> buy(String sku, String type) {
        try {
            // Tokens count up per store; for example, the first coins sale gives token-coins-0.
            String token = "token-" + sku + "-" + sold.size();
            String json = new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signer);
            signature.update(json.getBytes("UTF-8"));
            sold.add(token);
            return Collections.singletonList(new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    int consume(String purchaseToken) {
        // Because the token is removed from sold, a second consume of the same token returns
        // ITEM_NOT_OWNED.
        if (!sold.remove(purchaseToken)) {
            return BillingClient.BillingResponse.ITEM_NOT_OWNED;
        }
        consumed.add(purchaseToken);
        return BillingClient.BillingResponse.OK;
    }
}
