package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public class MobileAds {

    static final String TAG = "MobileAds";

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
