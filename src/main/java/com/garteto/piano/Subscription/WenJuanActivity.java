/*
 * Shows a fixed questionnaire page on the shared simple-page layout. It has the title
 * "Questionnaire" and a thank-you note saying the questionnaire is not open yet and inviting
 * thoughts through the feedback section, plus a back button that closes the page.
 */
package com.garteto.piano.Subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteto.piano.R;

/**
 * Questionnaire page.
 */
public class WenJuanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("问卷调查");
        ((TextView) findViewById(R.id.tv_content)).setText("感谢参与！问卷暂未开放，欢迎在“意见反馈”中告诉我们您的想法。");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
