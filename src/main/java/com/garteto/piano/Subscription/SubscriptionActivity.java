/*
 * Lets the user buy one month of VIP and shows whether VIP is active. The price comes from the
 * payment config, and the state label is refreshed on every resume and after each buy attempt.
 */
package com.garteto.piano.Subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.garteto.piano.R;
import com.garteto.piano.utils.ToastUtil;

/**
 * VIP screen: the one-month price, whether VIP is active, and a buy button.
 */
public class SubscriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ((TextView) findViewById(R.id.tv_price)).setText("一个月会员：" + AliPayCommonConfig.ONEMONTH_PRICE + "元");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result shows a "payment not completed, VIP not activated" toast; the
                // state label below is refreshed either way.
                if (!AliPayCommonConfig.sharedCommonConfig.pay(SubscriptionActivity.this, "oneMonth")) {
                    ToastUtil.showToast("支付未完成，会员未开通");
                }
                showVipState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to this screen, so a change made elsewhere shows up.
        showVipState();
    }

    private void showVipState() {
        boolean valid = AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this);
        ((TextView) findViewById(R.id.tv_vip_state)).setText(valid ? "会员状态：已开通" : "会员状态：未开通");
    }
}
