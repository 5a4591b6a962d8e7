/*
 * Opens a new mail to the feedback address from the shared config, using the activity passed in at
 * construction to start it.
 */
package com.cysano.common.feedback;

import android.app.Activity;

import com.cysano.common.CommonConfig;
import com.cysano.common.rate.FeedbackSender;

public class JumpContactOperation {
    private Activity activity;

    public JumpContactOperation(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a mail to the app's feedback address.
     */
    public void jumpEmail() {
        FeedbackSender.sendEmail(CommonConfig.sharedCommonConfig.feedbackEmailAddress, activity);
    }
}
