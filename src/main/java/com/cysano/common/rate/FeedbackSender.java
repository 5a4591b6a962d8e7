package com.cysano.common.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FeedbackSender {
    /**
     * Opens the mail app with a new message to address.
     */
    public static void sendEmail(String address, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
