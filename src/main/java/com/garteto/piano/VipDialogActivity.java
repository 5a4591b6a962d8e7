package com.garteto.piano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.garteto.piano.Subscription.SubscriptionActivity;
import com.garteto.piano.event.ChangeMusicListEvent;
import com.garteto.piano.event.StartExerciseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks to buy VIP for the locked song at extra "currentPosition". Once VIP is valid (checked on
 * every resume, so also on coming back from the subscription screen) the song is unlocked and
 * its practice opened.
 */
public class VipDialogActivity extends Activity implements View.OnClickListener {
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_dialog);
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
            EventBus.getDefault().post(new ChangeMusicListEvent(currentPosition));
            EventBus.getDefault().post(new StartExerciseEvent(currentPosition));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }
}
