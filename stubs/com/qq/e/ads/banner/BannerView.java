// Stand-in for the Tencent ad SDK (no ad server here): a banner is a blank grey strip. A load with
// both ids answers received and exposed; one with an empty id answers with an AdError.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = AdError.forIds(appId, posId);
        if (error != null) {
            listener.onNoAD(error);
        } else {
            listener.onADReceiv();
            listener.onADExposure();
        }
    }

    public void destroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
