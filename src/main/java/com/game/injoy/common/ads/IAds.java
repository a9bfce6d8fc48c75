/*
 * Sets the contract for every ad provider: it is first set up once with an AdsParams, and can then
 * show or hide a banner, show interstitials, and play a video that reports back through
 * IAdsCallback.
 */
package com.game.injoy.common.ads;

/**
 * 广告接口，实现类放在 Global.ADS_IMPL_SCAN_PACKAGE 下
 */
public interface IAds {

    //初始化广告
    void initAds(AdsParams adsParams);
    //显示/隐藏 banner
    void setBannerVisible(boolean visible);
    //显示插页广告
    void showInterstitial();
    //显示视频广告
    void showVideoAds(IAdsCallback iadsCallback, Object object);
    //释放
    void dispose();

    interface IAdsCallback {
        void callback(Object object);
    }

    /**
     * 广告参数
     */
    class AdsParams {
        public String appId;
        public String videoId;
        public String bannerId;
        public String interstitialId;
        //测试设备，不为空时使用测试广告
        public String device;
        /**
         * A Gravity value; AppActivityTest reads it back as the banner's FrameLayout gravity.
         */
        public int gravity;
        //加载完成后立即显示插页广告
        public boolean isFistShow;
    }
}
