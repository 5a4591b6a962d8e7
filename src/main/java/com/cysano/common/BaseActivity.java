/*
 * Builds ad requests for this screen and hands each one to an adapter class chosen by name at run
 * time. showBannerAd and showFloatAd fill an AdBean with a container and an id from CommonConfig,
 * then pick the class name by its index in getAdType(). showAd instantiates that class by
 * reflection, records it and passes the bean on, and onDestroy later destroys every adapter
 * recorded. The listener callbacks are empty here, so subclasses override only the ones they need.
 */
package com.cysano.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that can show ads. getAdType() names the adapter class for each kind of ad, in the
 * order interstitial, native L, native S, native M, video, banner, float, splash; the getters
 * give the containers. The screen itself hears the ad's events.
 */
public abstract class BaseActivity extends Activity implements AdListener {
    /**
     * Same kind codes that AdBean uses: 9 for banner and 6 for float.
     */
    private static final int BANNER = 9;
    private static final int FLOAT = 6;

    /**
     * Every adapter this screen created, kept only so onDestroy can release each one.
     */
    private final List<AdsAdapter> adapters = new ArrayList<>();

    public abstract String[] getAdType();

    public abstract ViewGroup getBannerView();

    public abstract ViewGroup getFloatView();

    public abstract ViewGroup getNativeLView();

    public abstract ViewGroup getNativeMView();

    public abstract ViewGroup getNativeSView();

    public abstract ViewGroup getVedioView();

    public abstract ViewGroup getInterstitalView();

    public void showBannerAd() {
        AdBean adBean = new AdBean(this, BANNER, getBannerView(), this);
        adBean.setBannerId(CommonConfig.sharedCommonConfig.bannerAdId);
        // Index 5 is the banner slot in the order listed on the class.
        showAd(getAdType()[5], adBean);
    }

    public void showFloatAd() {
        AdBean adBean = new AdBean(this, FLOAT, getFloatView(), this);
        adBean.setFloatId(CommonConfig.sharedCommonConfig.floatAdId);
        showAd(getAdType()[6], adBean);
    }

    private void showAd(String adapterName, AdBean adBean) {
        AdsAdapter adapter;
        try {
            // The class needs a public no-argument constructor; a missing class or failed
            // instantiation ends the request here, with no listener call and nothing recorded.
            adapter = (AdsAdapter) Class.forName(adapterName).newInstance();
        } catch (Exception e) {
            return;
        }
        adBean.setTencentAppId(CommonConfig.sharedCommonConfig.tencentAppId);
        adapters.add(adapter);
        adapter.showAd(adBean);
    }

    @Override
    protected void onDestroy() {
        for (AdsAdapter adapter : adapters) {
            adapter.destoryAd();
        }
        super.onDestroy();
    }

    @Override
    public void onLoaded(int adType) {
    }

    @Override
    public void onLoadFailed(int adType) {
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onAdExposure(int adType) {
    }

    @Override
    public void onAdClick(int adType) {
    }

    @Override
    public void onDismiss() {
    }
}
