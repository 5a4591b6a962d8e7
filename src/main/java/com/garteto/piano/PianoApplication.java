package com.garteto.piano;

import android.app.Application;

/**
 * Keeps the application context for helpers that take none, such as ToastUtil.showToast.
 */
public class PianoApplication extends Application {
    private static PianoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PianoApplication getInstance() {
        return instance;
    }
}
