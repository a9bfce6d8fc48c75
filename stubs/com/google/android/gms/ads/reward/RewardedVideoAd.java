package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Every load succeeds, reported on the main thread. */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        handler.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    /** Plays a loaded video to its end, which earns the reward. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem("coins", 10));
        listener.onRewardedVideoAdClosed();
    }
}
