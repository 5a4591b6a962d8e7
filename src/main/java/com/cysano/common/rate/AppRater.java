package com.cysano.common.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in a store app, or in the browser when no store app is installed.
 */
public class AppRater {
    public static final AppRater defaultAppRater = new AppRater();

    public void goRating(Activity activity) {
        String id = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        activity.startActivity(intent);
    }
}
