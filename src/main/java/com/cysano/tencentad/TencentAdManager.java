/*
 * Implements the AdsAdapter contract on top of the com.qq.e ad SDK. showAd reads an AdBean, picks
 * a native express, interstitial, splash or banner ad by its type code, and builds the SDK object
 * from the bean's app id and slot id. It then forwards SDK callbacks to the bean's AdListener,
 * tagged with that same code. The built ad objects, the container and the native view are kept in
 * fields, so a later disPlayInterstitialAd can show the interstitial loaded earlier and destoryAd
 * can release what is still held. An interstitial is shown only after showAd with type 5 has
 * received one. Splash outcomes end by starting the bean's target activity.
 */
package com.cysano.tencentad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdsAdapter;
import com.cysano.adadapter.utils.CommonUtils;
import com.cysano.adadapter.utils.ViewUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TencentAdManager implements AdsAdapter {

    /**
     * 日志Tag
     */
    private static final String TAG = TencentAdManager.class.getName();

    /*广告容器布局*/
    private ViewGroup mContainer;

    /**
     * Only the latest instance of each kind is referenced; a repeated showAd of the same type
     * replaces the reference, and destoryAd releases whichever one is held at that time.
     */
    private SplashAD splashAD;
    private BannerView bannerAD;
    private InterstitialAD interstitialAD;
    private NativeExpressAD nativeExpressAD;

    /**
     * 广告宽高设置
     */
    private int adWidth;
    private int adHeight;

    /*标记插屏是否准备就绪*/
    private boolean isInterstialReady = false;
    /**
     * 插屏加载失败后的重试延迟（毫秒）
     */
    private int retryDelayForFailed;
    /**
     * One native view is kept across all native loads (codes 2 to 4); each new load destroys the
     * previous view before storing its own.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Runs the interstitial retries, so destoryAd can drop one still waiting.
     */
    private Handler retryHandler;

    /**
     * Does nothing in this adapter; the app id reaches the SDK through each AdBean instead, when
     * each ad object is built.
     */
    @Override
    public void initAdSdk(Application application, String appId, boolean isDebug) {
    }

    /**
     * Chooses the ad to show from adBean.getAdType(). Every listener callback reports that same
     * type code back. A null bean or an unmatched type does nothing. Any exception thrown during
     * setup is caught and reported as a failed load.
     */
    @Override
    public void showAd(final AdBean adBean) {
        try {
            if (null != adBean) {
                /*上下文context*/
                final Activity context = adBean.getContext();
                final int adSign = adBean.getAdType();
                final AdListener adListener = adBean.getAdListener();
                final Class targetClass = adBean.getTargetClass();
                String appID = adBean.getTencentAppId();
                // Stored in the shared field that banner and splash read; native loads re-read the
                // container from the bean themselves.
                mContainer = adBean.getViewGroup();
                //广告ID
                String tAdID;
                // Codes 2, 3 and 4 share one native express path and differ only in the code
                // echoed to the listener; codes 6 and 7 read an id from the bean and load nothing.
                switch (adSign) {
                    case 2:
                        getNativeExpressAD(adBean, 2);
                        break;
                    case 3:
                        getNativeExpressAD(adBean, 3);
                        break;
                    case 4:
                        getNativeExpressAD(adBean, 4);
                        break;
                    case 5:
                        tAdID = adBean.getInterstitialId();
                        // Each showAd with type 5 builds a new InterstitialAD and replaces the
                        // field that disPlayInterstitialAd and the retries read.
                        interstitialAD = new InterstitialAD(context, appID, tAdID);
                        interstitialAD.setADListener(new InterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                adListener.onLoaded(5);
                                // The flag is set after the listener is notified, so
                                // disPlayInterstitialAd may show from here on; zeroing the delay
                                // restarts the retry backoff.
                                isInterstialReady = true;
                                retryDelayForFailed = 0;
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                adListener.onLoadFailed(5);
                                isInterstialReady = false;
                                // Backoff grows linearly: the first failure waits 2000 ms, the
                                // second 4000, the third 6000, until a receive resets it to 0;
                                // there is no limit on the number of retries.
                                retryDelayForFailed += 1000 * 2;
                                // The no-argument Handler is bound to the looper of the thread
                                // that delivered the first failure, so the retries run there.
                                if (null == retryHandler) {
                                    retryHandler = new Handler();
                                }
                                retryHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the field when it runs, so it reloads whichever
                                        // interstitial is held at that moment.
                                        interstitialAD.loadAD();
                                    }
                                }, retryDelayForFailed);
                            }

                            @Override
                            public void onADOpened() {
                                //插屏展示
                            }

                            @Override
                            public void onADExposure() {
                                adListener.onAdExposure(5);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.onAdClick(5);
                            }

                            @Override
                            public void onADLeftApplication() {
                                //广告离开,手机返回时调用,点击广告打开第三方时调用
                            }

                            @Override
                            public void onADClosed() {
                                //广告关闭
                                adListener.onCloseClick();
                                // Starts loading the next interstitial as soon as this one closes,
                                // reusing the same object and listener.
                                interstitialAD.loadAD();
                            }
                        });
                        // The first request; its outcome arrives through the listener above, and
                        // any retries or reloads reuse this object.
                        interstitialAD.loadAD();
                        break;
                    case 6:
                        adBean.getFloatId();
                        break;
                    case 7:
                        adBean.getVideoId();
                        break;
                    case 8:
                        mContainer = adBean.getViewGroup();
                        String splashId = adBean.getSplashId();
                        // The container is handed to the constructor and no separate load call is
                        // made here; the trailing 0 is passed to the SDK as is.
                        splashAD = new SplashAD(context, mContainer, appID, splashId, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                adListener.onDismiss();
                                Log.d(TAG, "onAdDismissed");
                                // Both dismissal and a failed fetch leave the splash by starting
                                // targetClass, so the user moves on either way.
                                CommonUtils.startOtherActivity(context, targetClass);
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                adListener.onLoadFailed(8);
                                Log.d(TAG, "onNoAD");
                                CommonUtils.startOtherActivity(context, targetClass);
                            }

                            @Override
                            public void onADPresent() {
                                Log.d(TAG, "onADPresent");
                                adListener.onAdExposure(8);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.onAdClick(8);
                                Log.d(TAG, "onADClicked");
                            }

                            @Override
                            public void onADTick(long l) {
                                Log.d(TAG, "onADTick");
                            }

                            @Override
                            public void onADExposure() {
                                Log.d(TAG, "onADExposure");
                                // For the splash, the exposure callback is what reports onLoaded,
                                // while onADPresent reports the exposure.
                                adListener.onLoaded(8);
                            }
                        }, 0);
                        break;
                    case 9:
                        mContainer = adBean.getViewGroup();
                        String bannerId = adBean.getBannerId();
                        /*banner广告*/
                        bannerAD = new BannerView(context, ADSize.BANNER, appID, bannerId);
                        //设置banner广告自动轮播间隔
                        bannerAD.setRefresh(30);
                        // The banner is built with refresh and close settings before its listener
                        // is attached and the load starts.
                        bannerAD.setShowClose(true);
                        bannerAD.setADListener(new BannerADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                adListener.onLoadFailed(9);
                            }

                            @Override
                            public void onADReceiv() {
                                adListener.onLoaded(9);
                            }

                            @Override
                            public void onADExposure() {
                                adListener.onAdExposure(9);
                            }

                            @Override
                            public void onADClosed() {
                                adListener.onCloseClick();
                            }

                            @Override
                            public void onADClicked() {
                                adListener.onAdClick(9);
                            }

                            @Override
                            public void onADLeftApplication() {
                                // Leaving the app from the banner is reported to the listener as
                                // onDismiss.
                                adListener.onDismiss();
                            }

                            @Override
                            public void onADOpenOverlay() {

                            }

                            @Override
                            public void onADCloseOverlay() {

                            }
                        });
                        // The view is attached before loadAD, so the SDK fills a view already in
                        // the layout; a null container throws here and lands in the catch as a
                        // failed load.
                        mContainer.addView(bannerAD);
                        bannerAD.loadAD();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // As when no ad comes: the failure is reported, and a splash goes on to its target.
            adBean.getAdListener().onLoadFailed(adBean.getAdType());
            if (adBean.getAdType() == 8) {
                CommonUtils.startOtherActivity(adBean.getContext(), adBean.getTargetClass());
            }
        }
    }

    @Override
    public void disPlayInterstitialAd() {
        // Shows only after a receive has set the ready flag; before any showAd with type 5, or
        // after a failed load, it does nothing.
        if (interstitialAD != null && isInterstialReady) {
            interstitialAD.show();
        }
    }


    /**
     * Builds one native express ad and loads it into the bean's container, echoing adType to the
     * listener. Codes 2 to 4 of showAd all call it, and it is public so it can also be called
     * directly.
     */
    public void getNativeExpressAD(AdBean adBean, final int adType) {
        final Activity context = adBean.getContext();
        mContainer = adBean.getViewGroup();
        final ViewGroup container = mContainer;
        String adId = adBean.getNativeLId();
        final AdListener adListener = adBean.getAdListener();
        /*广点通原生广告*/
        nativeExpressAD = new NativeExpressAD(context, new com.qq.e.ads.nativ.ADSize(320, ViewGroup.LayoutParams.WRAP_CONTENT), adBean.getTencentAppId(), adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                adListener.onLoadFailed(adType);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty list adds nothing to the container, yet onLoaded is still reported
                // below.
                if (list.size() > 0) {
                    Log.d(TAG, "onADLoaded");
                    if (null != nativeExpressADView) {
                        nativeExpressADView.destroy();
                    }
                    nativeExpressADView = list.get(0);
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    /*广告居中*/
                    layoutParams.gravity = Gravity.CENTER;
                    // Goes into the container this load was asked for, even if a later showAd call
                    // has replaced the mContainer field meanwhile.
                    ViewUtil.addView(container, nativeExpressADView, layoutParams);
                    // Rendering is requested only after the view is in the container; render
                    // results go to the empty onRender callbacks.
                    nativeExpressADView.render();
                }
                adListener.onLoaded(adType);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                adListener.onAdExposure(adType);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                adListener.onAdClick(adType);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // The autoplay policy is passed as 0 and autoplay starts muted; the options are set before
        // loadAD so they apply to this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for a single ad, which matches the list.get(0) in onADLoaded.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Releases the banner, the interstitial with any retry still waiting, and the current native
     * view, each only if it exists.
     */
    @Override
    public void destoryAd() {
        if (null != bannerAD) {
            bannerAD.destroy();
        }
        if (null != interstitialAD) {
            interstitialAD.destroy();
        }
        if (null != retryHandler) {
            // A null token removes every pending Runnable on this handler, so a queued retry
            // cannot call loadAD after the interstitial is destroyed.
            retryHandler.removeCallbacksAndMessages(null);
        }
        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
        }
    }
}
