/*
 * Singleton IAds built on the Mobile Ads SDK. initAds stores the parameters, starts the SDK, and
 * registers this object in Injoy's slot for each ad kind whose unit id is non-empty. Banner
 * visibility and interstitial requests go through adsHandler as Bundle messages, so the AdView and
 * InterstitialAd are only touched on that handler's thread. The interstitial is built lazily on
 * the first show request and reloads after each close. A rewarded video is loaded anew on every
 * showVideoAds call. When adsParams.device is non-empty, fixed test unit ids and test-device
 * requests replace the configured ids.
 */
package com.game.injoy.common.ads.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.game.injoy.Global;
import com.game.injoy.Injoy;
import com.game.injoy.common.ads.IAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class AdmobUtil implements IAds {

    /**
     * Created only by addBanner, i.e. when bannerId is non-empty; banner messages in handleMessage
     * dereference it.
     */
    private AdView adView;

    //默认参数和显示
    public AdsParams adsParams = new AdsParams();
    //插页广告
    private InterstitialAd interstitial = null;
    //视频广告
    private RewardedVideoAd rewardedVideoAd = null;


    /**
     * Lazily created by the synchronized getInstance, which Global.getAllAds calls reflectively;
     * dispose resets it to null.
     */
    private static AdmobUtil admobUtil;

    private AdmobUtil() {
    }


    public static synchronized AdmobUtil getInstance() {
        if (admobUtil == null) {
            admobUtil = new AdmobUtil();
        }
        return admobUtil;
    }

    @Override
    public void initAds(AdsParams sdkParams) {
        // Assigned first because isTestAds, addBanner and the interstitial code all read
        // adsParams.
        this.adsParams = sdkParams;
        if (isTestAds()) {
            //设备广告测试ID
            MobileAds.initialize(Global.GAME_ACTIVITY, "ca-app-pub-3940256099942544~3347511713");
        } else {
            MobileAds.initialize(Global.GAME_ACTIVITY, sdkParams.appId);
        }
        //视频广告初始化
        if (sdkParams.videoId != null && !"".equals(sdkParams.videoId)) {
            Injoy.videoAds = this;
        }
        //banner广告初始化
        if (sdkParams.bannerId != null && !"".equals(sdkParams.bannerId)) {
            addBanner();
            Injoy.bannerAds = this;
        }

        if (sdkParams.interstitialId != null && !"".equals(sdkParams.interstitialId)) {
            // Inserting at index 0 puts this object at the front of the full-screen ad list.
            Injoy.fullAdsList.add(0, this);
        }

        // Requests an interstitial at once; since none exists yet, the handler sets isFistShow,
        // builds one, and its onAdLoaded shows it.
        if (sdkParams.isFistShow) {
            showInterstitial();
        }

    }

    /**
     * Test mode is on for any non-empty device value.
     */
    public boolean isTestAds() {
        return adsParams.device != null && !"".equals(adsParams.device);
    }


    @Override
    public void setBannerVisible(boolean visible) {
        // handleMessage reads "type" and "visible" from the Bundle; for interstitial messages
        // "visible" is absent and reads as false, which that branch ignores.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("type", "banner");
        bundle.putBoolean("visible", visible);
        message.setData(bundle);
        // The no-argument Handler constructor binds adsHandler to the Looper of the thread that
        // created this object, so every request is handled there, whichever thread sends it.
        adsHandler.sendMessage(message);
    }

    @Override
    public void showInterstitial() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("type", "interstitial");
        message.setData(bundle);
        adsHandler.sendMessage(message);
    }


    /**
     * Builds the interstitial, attaches a listener, then starts the first load. onAdClosed loads
     * the next ad so a later show request finds one ready.
     */
    public void addInterstitial() {

        interstitial = new InterstitialAd(Global.GAME_ACTIVITY);
        if (isTestAds()) {
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        } else {
            interstitial.setAdUnitId(adsParams.interstitialId);
        }
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest;
                if (isTestAds()) {
                    adRequest = new AdRequest.Builder().addTestDevice(adsParams.device).build();
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                // The flag lets only one load show itself: the first load sees true, clears it and
                // shows; the reload after closing sees false and waits for showInterstitial.
                if (adsParams.isFistShow) {
                    adsParams.isFistShow = false;
                    interstitial.show();
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest;
        if (isTestAds()) {
            adRequest = new AdRequest.Builder().addTestDevice(adsParams.device).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        interstitial.loadAd(adRequest);
    }

    public void addBanner() {
        // The banner is added over the Activity content with WRAP_CONTENT size, placed by the
        // FrameLayout gravity from adsParams; loading starts before it is attached.
        adView = new AdView(Global.GAME_ACTIVITY);
        if (isTestAds()) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        } else {
            adView.setAdUnitId(adsParams.bannerId);
        }

        adView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        AdRequest adRequest;
        if (isTestAds()) {
            adRequest = new AdRequest.Builder().addTestDevice(adsParams.device).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
        layoutParams.gravity = adsParams.gravity;
        Global.GAME_ACTIVITY.addContentView(adView, layoutParams);
    }

    @Override
    public void showVideoAds(final IAdsCallback iadsCallback, Object object) {
        // Each call fetches the rewarded instance, replaces its listener and starts a load; the ad
        // is shown as soon as it loads. The callback runs only on onRewarded, so a close or a
        // failed load reports nothing to the caller.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Global.GAME_ACTIVITY);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", rewardItem.getType());
                // Concatenating with "" turns the amount into a string, e.g. 10 becomes "10".
                map.put("amount", rewardItem.getAmount() + "");
                iadsCallback.callback(map);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                System.out.println("------------onRewardedVideoAdFailedToLoad,i=" + i);
            }
        });
        if (isTestAds()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(adsParams.device).build();
            rewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            rewardedVideoAd.loadAd(adsParams.videoId, adRequest);
        }
    }

    @Override
    public void dispose() {
        // Only the static reference is cleared; the next getInstance builds a new object, while
        // Injoy's slots still point to this one.
        admobUtil = null;
    }


    private AdmobHandler adsHandler = new AdmobHandler();

    class AdmobHandler extends Handler {
        public AdmobHandler() {
        }

        @SuppressLint("HandlerLeak")
        public AdmobHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any type other than "banner" is treated as an interstitial request. GONE hides the
            // banner without keeping its space. With no interstitial yet, one is built and shown
            // on load. A loaded one is shown at once. Otherwise a load starts, but this request
            // does not show it; a later request will.
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String type = bundle.getString("type");
            boolean visible = bundle.getBoolean("visible");
            if (type.equals("banner")) {
                if (visible) {
                    adView.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.GONE);
                }
            } else {
                if (interstitial == null) {
                    adsParams.isFistShow = true;
                    addInterstitial();
                } else {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        AdRequest adRequest;
                        if (isTestAds()) {
                            adRequest = new AdRequest.Builder().addTestDevice(adsParams.device).build();
                        } else {
                            adRequest = new AdRequest.Builder().build();
                        }
                        interstitial.loadAd(adRequest);
                    }
                }
            }
        }
    }


}
