package com.cysano.common.rate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * A click opens the store page of the app for the activity given to setAttachedActivity.
 */
public class AppRateButton extends ImageButton {
    private Activity activity;

    public AppRateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.defaultAppRater.goRating(activity);
            }
        });
    }

    public void setAttachedActivity(Activity activity) {
        this.activity = activity;
    }
}
