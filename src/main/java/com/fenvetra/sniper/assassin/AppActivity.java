package com.fenvetra.sniper.assassin;

import android.os.Bundle;
import android.view.Gravity;

import com.game.injoy.Global;
import com.game.injoy.Injoy;
import com.game.injoy.common.ads.IAds;
import com.game.injoy.libmycocos2dx.InjoyActivity;

public class AppActivity extends InjoyActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        if (Global.BILLING_BASE64KEY == null) {
            // The app's Play key is not known and none is made: billing connects, no purchase verifies.
            Global.BILLING_BASE64KEY = "";
        }
        super.onCreate(bundle);

        // The app's own AdMob ids are not known: these are AdMob's public sample ids.
        IAds.AdsParams adsParams = new IAds.AdsParams();
        adsParams.appId = "ca-app-pub-3940256099942544~3347511713";
        adsParams.bannerId = "ca-app-pub-3940256099942544/6300978111";
        adsParams.interstitialId = "ca-app-pub-3940256099942544/1033173712";
        adsParams.videoId = "ca-app-pub-3940256099942544/5224354917";
        adsParams.device = "";
        adsParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adsParams.isFistShow = true;
        for (IAds ads : Injoy.adsMap.values()) {
            ads.initAds(adsParams);
        }
    }
}
