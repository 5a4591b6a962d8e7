package com.cysano.adadapter.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    /**
     * Shows only this view in the container: whatever it held before is removed first, and the
     * view is taken out of an earlier parent.
     */
    public static void addView(ViewGroup container, View view, ViewGroup.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, params);
    }
}
