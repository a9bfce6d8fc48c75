/*
 * Static slots for the game's ad and billing objects; adsMap and billing are filled from Global's
 * scans when the class loads, and the other slots are set by implementations such as
 * AdmobUtil.initAds.
 */
package com.game.injoy;

import com.game.injoy.common.ads.IAds;
import com.game.injoy.common.billing.IBilling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Injoy{

    public static Map<String, IAds> adsMap = Global.getAllAds();
    public static IAds videoAds;
    public static IAds bannerAds;
    public static List<IAds> fullAdsList = new ArrayList<>();
    public static IAds myBannerAds;
    public static IBilling billing =  Global.getBilling();
}
