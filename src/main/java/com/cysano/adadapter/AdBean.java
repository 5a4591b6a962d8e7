/*
 * Carries one ad request from a screen to an ad adapter. The constructor fixes the screen, the
 * kind code, the container and the listener. The platform app id and the per-kind ad ids are
 * filled in afterwards with setters, and an adapter reads what it needs through the getters.
 * BaseActivity, for example, builds a bean, sets the banner or float id, then sets the app id just
 * before handing the bean over.
 */
package com.cysano.adadapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad request: the screen, the kind of ad (2-4 native, 5 interstitial, 6 float, 7 video,
 * 8 splash, 9 banner), the container it goes into, who hears about it and the platform ids.
 */
public class AdBean {
    private Activity context;
    /**
     * One of the kind codes listed on the class; BaseActivity passes 9 for a banner and 6 for a
     * float.
     */
    private int adType;
    private ViewGroup viewGroup;
    /**
     * Gets the ad's events; BaseActivity passes itself.
     */
    private AdListener adListener;
    private Class targetClass;
    /**
     * Null until its setter is called; BaseActivity sets only the id matching the requested kind,
     * so the others stay null.
     */
    private String tencentAppId;
    private String bannerId;
    private String floatId;
    private String interstitialId;
    private String nativeLId;
    private String splashId;
    private String videoId;

    public AdBean(Activity context, int adType, ViewGroup viewGroup, AdListener adListener) {
        this.context = context;
        this.adType = adType;
        this.viewGroup = viewGroup;
        this.adListener = adListener;
    }

    public Activity getContext() {
        return context;
    }

    public int getAdType() {
        return adType;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public String getTencentAppId() {
        return tencentAppId;
    }

    public void setTencentAppId(String tencentAppId) {
        this.tencentAppId = tencentAppId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getFloatId() {
        return floatId;
    }

    public void setFloatId(String floatId) {
        this.floatId = floatId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getNativeLId() {
        return nativeLId;
    }

    public void setNativeLId(String nativeLId) {
        this.nativeLId = nativeLId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getVideoId() {
        return videoId;
    }
}
