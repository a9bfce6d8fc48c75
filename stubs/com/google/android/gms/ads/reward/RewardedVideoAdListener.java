package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
