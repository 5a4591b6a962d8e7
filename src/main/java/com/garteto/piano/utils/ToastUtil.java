/*
 * Shows a short toast through the application instance, so callers need no Context.
 */
package com.garteto.piano.utils;

import android.widget.Toast;

import com.garteto.piano.PianoApplication;

public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(PianoApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
