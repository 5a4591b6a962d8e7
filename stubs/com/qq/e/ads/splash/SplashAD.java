// Stand-in for the Tencent ad SDK (no ad server here): with both ids a blank splash shows in the
// container for one second and is then dismissed; with an empty id it answers with an AdError.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 1000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener, int fetchDelay) {
        AdError error = AdError.forIds(appId, posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        container.addView(new View(activity));
        listener.onADPresent();
        listener.onADExposure();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADTick(0);
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
