package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();
}
