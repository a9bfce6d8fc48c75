/*
 * Connects a Cocos2d-x game to ads, billing and store links on Android. onCreate stores this
 * activity and platform in Global, loads the language, registers the activity with
 * AndroidNDKHelper and sets up a billing listener, all before Cocos2dxActivity's own onCreate
 * runs. Each method that takes a JSONObject acts on the static ad and billing objects held in
 * Injoy, and skips its work when that object is null. Results go back to the game as
 * AndroidNDKHelper messages: a consumed purchase token is sent as "billingGoodsCallback" and a
 * video-ad result as "videoAdsCallback".
 */
package com.game.injoy.libmycocos2dx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.game.injoy.Global;
import com.game.injoy.Injoy;
import com.game.injoy.common.InjoyUtil;
import com.game.injoy.common.ads.IAds;
import com.game.injoy.common.billing.BillingPurchase;
import com.game.injoy.common.billing.IBilling;
import com.game.injoy.common.enums.RunPlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class InjoyActivity extends Cocos2dxActivity {
    /**
     * Round-robin counter over Injoy.fullAdsList; it counts how many times ads were shown, not a
     * position in the list.
     */
    private int fullAdsIndex = 0;
    /**
     * This value is checked with String.contains against the SKU, so any SKU that is a substring
     * of it, such as "coin", is consumed.
     */
    public static String CONSUME_GOODS = "coins";  //消耗性商品

    @Override
    protected void onCreate(Bundle bundle) {
        Global.GAME_ACTIVITY = this;
        Global.runPlatform = RunPlatform.Cocos2dx;

        InjoyUtil.getInstace().loadLanguage();

        AndroidNDKHelper.SetNDKReciever(this);

        // Billing is optional; with no billing object no listener is set, and consume results
        // never reach the game.
        if (null != Injoy.billing) {
            Injoy.billing.initBilling(Global.BILLING_BASE64KEY, new IBilling.BillingUpdatesListener() {
                @Override
                public void onBillingClientSetupFinished() {
                    Log.d(Global.TAG, "onBillingClientSetupFinished");
                }

                @Override
                public void onConsumeFinished(String purchaseToken, int responseCode) {
                    // Only response code 0 sends the token on to the game; any other code is only
                    // logged.
                    if (responseCode == 0) {
                        //消耗成功回调
                        Log.d(Global.TAG, "onConsumeFinished,success,token=" + purchaseToken + ",result=" + responseCode);
                        InjoyActivity.this.billingGoodsCallback(purchaseToken);
                    } else {
                        //消耗失败
                        Log.d(Global.TAG, "onConsumeFinished,fail,token=" + purchaseToken + ",result=" + responseCode);
                    }
                }

                @Override
                public void onPurchasesUpdated(List<BillingPurchase> purchases) {
                    Log.d(Global.TAG, "onPurchasesUpdated,purchases=" + purchases);
                    // Purchases whose SKU does not match CONSUME_GOODS are left unconsumed here.
                    for (BillingPurchase purchase : purchases) {
                        String skuId = purchase.getProductId();
                        if (CONSUME_GOODS.contains(skuId)) {
                            //消耗性商品-消耗
                            Injoy.billing.consumeAsync(purchase.getPurchaseToken());
                        }
                    }
                }
            });
        }

        super.onCreate(bundle);
    }

    public void openURL(JSONObject obj) {
        try {
            String url = obj.getString("url");
            // The literal "comment_url" stands for this app's store page; any other value is
            // opened as given.
            if ("comment_url".equalsIgnoreCase(url)) {
                url = Global.GOOGLE_URL + getPackageName();

            }
            // 转向浏览器界面
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        } catch (Exception e) {
            // Errors such as a missing "url" key or no app able to handle the intent are printed
            // and then ignored.
            e.printStackTrace();
        }
    }

    public void showComment(JSONObject obj) {
        try {
            String url = Global.GOOGLE_URL + getPackageName();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFullScreen(JSONObject obj) {
        Log.i(Global.TAG, "showFullScreen:fullAdsIndex=" + fullAdsIndex);
        if (null != Injoy.fullAdsList && Injoy.fullAdsList.size() > 0) {
            // Example: with three ads and fullAdsIndex 4, 4 % 3 picks the ad at index 1, and the
            // counter then becomes 5.
            int fixIndex = fullAdsIndex % Injoy.fullAdsList.size();
            IAds ads = Injoy.fullAdsList.get(fixIndex);
            ads.showInterstitial();
            fullAdsIndex++;
            // The counter resets once it reaches Integer.MAX_VALUE, so the next increment can
            // never wrap to a negative index.
            if (fullAdsIndex >= Integer.MAX_VALUE) {
                fullAdsIndex = 0;
            }
        }
    }

    public void setBannerVisible(JSONObject obj) {
        try {
            Log.i(Global.TAG, "setBannerVisible:prms=" + obj);
            // Each key is optional and handled on its own, so one message can switch either banner
            // or both.
            if (obj.has("myBannerAds")) {
                boolean isShow = obj.getBoolean("myBannerAds");
                if (null != Injoy.myBannerAds) {
                    Injoy.myBannerAds.setBannerVisible(isShow);
                }
            }

            if (obj.has("bannerAds")) {
                boolean isShow = obj.getBoolean("bannerAds");
                if (null != Injoy.bannerAds) {
                    Injoy.bannerAds.setBannerVisible(isShow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoAds(JSONObject obj) {
        Log.i(Global.TAG, "------showVideoAds" + obj);
        if (null != Injoy.videoAds) {
            Injoy.videoAds.showVideoAds(new IAds.IAdsCallback() {
                @Override
                public void callback(Object object) {
                    // Assumes the ad callback passes back a Map; any other type throws
                    // ClassCastException here.
                    JSONObject json = new JSONObject((Map<String, Object>) object);
                    System.out.println("------showVideoAds.callback" + json);
                    AndroidNDKHelper.SendMessageWithParameters("videoAdsCallback", json);
                }
            }, null);
        }
    }

    public void billingGoods(JSONObject obj) {
        try {
            Log.i(Global.TAG, "billingGoods:prms=" + obj);
            String skuId = obj.getString("skuId");
            String billingType = obj.getString("billingType");
            if (null != Injoy.billing) {
                // The purchase result arrives later through onPurchasesUpdated, not as a return
                // value.
                Injoy.billing.billingGoods(skuId, billingType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onConsumeFinished; sends the token to the game as {"token": ...}.
     */
    public void billingGoodsCallback(String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        JSONObject json = new JSONObject(map);
        System.out.println("------billingGoodsCallback" + json);
        AndroidNDKHelper.SendMessageWithParameters("billingGoodsCallback", json);
    }
}
