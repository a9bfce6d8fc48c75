package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Every load succeeds, reported on the main thread. */
    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad; the player then closes it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(MobileAds.TAG, "interstitial shown " + adUnitId);
        handler.post(() -> adListener.onAdClosed());
    }
}
