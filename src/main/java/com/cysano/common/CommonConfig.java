/*
 * Holds app-wide settings in one shared, mutable instance: the adapter class name for each kind of
 * ad, the ad ids and the feedback address. The fields are public and non-final, so they can be
 * overwritten at start-up. BaseActivity and JumpContactOperation read them at the moment of each
 * request.
 */
package com.cysano.common;

/**
 * The app's shared settings: which ad adapter serves each kind of ad (a class implementing
 * com.cysano.adadapter.AdsAdapter), the ad ids, and the feedback address.
 */
public class CommonConfig {
    public static CommonConfig sharedCommonConfig = new CommonConfig();

    /**
     * Static accessor that returns the same shared instance.
     */
    public static final class Companion {
        public static CommonConfig getSharedCommonConfig() {
            return sharedCommonConfig;
        }
    }

    /**
     * Default for every kind of ad; it is loaded by reflection, so it must name a class on the
     * classpath.
     */
    private static final String TENCENT = "com.cysano.tencentad.TencentAdManager";

    public String interstitialAdName = TENCENT;
    public String nativeLAdName = TENCENT;
    public String nativeSAdName = TENCENT;
    public String nativeMAdName = TENCENT;
    public String vedioAdName = TENCENT;
    public String bannerAdName = TENCENT;
    public String floatAdName = TENCENT;
    public String splashAdName = TENCENT;

    public String tencentAppId = "piano-app";
    public String bannerAdId = "piano-banner";
    public String floatAdId = "piano-float";

    public String feedbackEmailAddress = "feedback@garteto.com";

    public String getInterstitialAdName() {
        return interstitialAdName;
    }

    public String getNativeLAdName() {
        return nativeLAdName;
    }

    public String getNativeSAdName() {
        return nativeSAdName;
    }

    public String getNativeMAdName() {
        return nativeMAdName;
    }

    public String getVedioAdName() {
        return vedioAdName;
    }

    public String getBannerAdName() {
        return bannerAdName;
    }

    public String getFloatAdName() {
        return floatAdName;
    }

    public String getSplashAdName() {
        return splashAdName;
    }
}
