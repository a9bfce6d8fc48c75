package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (the AdMob ad network is not part of this project).
 */
public class AdRequest {

    public static final class Builder {

        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
