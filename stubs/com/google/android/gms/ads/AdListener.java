package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
