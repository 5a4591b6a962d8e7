/*
 * Checks whether the app, or the process calling into it, has been granted the given permission.
 */
package com.garteto.piano.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdMessageUtil {
    /**
     * True when the app holds the permission.
     */
    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
