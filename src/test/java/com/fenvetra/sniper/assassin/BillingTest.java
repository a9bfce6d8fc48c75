/*
 * Tests the purchase path from the game's billingGoods call through GoogleBillingUtil to
 * consumption and the token sent back to the game, with SellingStore signing the purchases. Keys
 * and stores are set before launch, so they are in place when the activity starts billing.
 * tearDown resets the key, the store and the ad list, because all three are static.
 */
package com.fenvetra.sniper.assassin;

import static com.fenvetra.sniper.assassin.AppActivityTest.callFromGame;
import static com.fenvetra.sniper.assassin.AppActivityTest.launch;
import static com.fenvetra.sniper.assassin.AppActivityTest.logged;
import static com.fenvetra.sniper.assassin.AppActivityTest.sentToGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.SellingStore;
import com.game.injoy.Global;
import com.game.injoy.Injoy;
import com.game.injoy.common.billing.impl.GoogleBillingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The JSON the game sends: skuId names the product, and billingType gives its type.
     */
    static final String COINS = "{\"skuId\":\"coins\",\"billingType\":\"inapp\"}";

    static KeyPair keyPair() throws Exception {
        // Each call makes a new random pair, so two calls give unrelated keys;
        // purchaseWithBadSignatureIsDropped relies on this.
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    @After
    public void tearDown() {
        Global.BILLING_BASE64KEY = null;
        SellingStore.uninstall();
        Injoy.fullAdsList.clear();
    }

    @Test
    public void billingGoodsFromStartStaysUnpaid() throws Exception {
        launch();
        assertTrue(Injoy.billing instanceof GoogleBillingUtil);
        // Connection setup answers OK at launch, so the setup callback is logged exactly once.
        assertEquals(1, logged("onBillingClientSetupFinished"));

        callFromGame("billingGoods", COINS);
        // With no selling store installed, the flow ends as USER_CANCELED (1): it is logged,
        // nothing is consumed and nothing is sent.
        assertEquals(1, logged("responseCode=1"));
        assertEquals(Collections.emptyList(), sentToGame());
    }

    @Test
    public void paidCoinsAreConsumedAndTheTokenGoesToGame() throws Exception {
        KeyPair key = keyPair();
        Global.BILLING_BASE64KEY = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
        SellingStore store = SellingStore.install(key.getPrivate());
        launch();

        callFromGame("billingGoods", COINS);
        // One idle covers buy, verify, consume and the reply to the game, because each posted step
        // runs before idle returns; the first coins token is token-coins-0.
        assertEquals(Collections.singletonList("token-coins-0"), store.consumed);
        assertEquals(Collections.singletonList("billingGoodsCallback {\"token\":\"token-coins-0\"}"), sentToGame());

        callFromGame("billingGoods", "{\"skuId\":\"noads\",\"billingType\":\"inapp\"}");
        // noads also reaches the listener (the second onPurchasesUpdated log) but, unlike coins,
        // it is neither consumed nor reported.
        assertEquals(2, logged("onPurchasesUpdated"));
        assertEquals(1, store.consumed.size());
        assertEquals(1, sentToGame().size());
    }

    @Test
    public void purchaseWithBadSignatureIsDropped() throws Exception {
        Global.BILLING_BASE64KEY = Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        // The public key and the signing key come from different pairs, so verify fails.
        SellingStore store = SellingStore.install(keyPair().getPrivate());
        launch();

        callFromGame("billingGoods", COINS);
        assertEquals(1, logged("signature not verified"));
        // Zero listener calls shows that a list where every purchase fails verification is not
        // forwarded at all.
        assertEquals(0, logged("onPurchasesUpdated"));
        assertEquals(0, store.consumed.size());
        assertEquals(Collections.emptyList(), sentToGame());
    }
}
