// Stand-in for the Tencent ad SDK (no ad server here): a native ad is a blank grey view;
// render() reports success and exposure.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height > 0 ? size.height : 100);
    }

    public void render() {
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
