package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(MobileAds.TAG, "banner loaded " + adUnitId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(MobileAds.TAG, "banner added " + adUnitId);
    }
}
