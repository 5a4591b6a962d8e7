package com.cysano.adadapter;

import android.app.Application;

/**
 * One ad platform. A screen hands each ad request to the adapter its configuration names.
 */
public interface AdsAdapter {

    void initAdSdk(Application application, String appId, boolean isDebug);

    void showAd(AdBean adBean);

    void disPlayInterstitialAd();

    void destoryAd();
}
