package com.cysano.adadapter.utils;

import android.app.Activity;
import android.content.Intent;

public class CommonUtils {
    /**
     * Opens the target screen and closes the current one, as a splash does when it is done.
     */
    public static void startOtherActivity(Activity activity, Class targetClass) {
        activity.startActivity(new Intent(activity, targetClass));
        activity.finish();
    }
}
