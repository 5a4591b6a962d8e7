/*
 * Shows a fixed coins page on the shared simple-page layout: the title "My coins", the text "No
 * coins yet", and a back button that only closes the screen.
 */
package com.garteto.piano;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * My coins page.
 */
public class MyGoldActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText("我的金币");
        ((TextView) findViewById(R.id.tv_content)).setText("暂无金币");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
