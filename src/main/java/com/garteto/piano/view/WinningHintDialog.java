/*
 * Shows a reward dialog whose type picks the hint text and what the receive button does. Type 2
 * saves a flag to close the home ad and posts CloseHomeAdEvent. Type 1 reports a one-month
 * subscription to analytics. Type 3 opens a coupon web page. ButterKnife binds the views and the
 * click handler in onCreate, and either button ends by dismissing the dialog.
 */
package com.garteto.piano.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.garteto.piano.BaseWebViewActivity;
import com.garteto.piano.EventTrackingConfigure;
import com.garteto.piano.R;
import com.garteto.piano.event.CloseHomeAdEvent;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.utils.ToastUtil;

import java.util.Currency;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.EventBus;

public class WinningHintDialog extends Dialog {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_winning_hint)
    TextView tvWinningHint;
    @BindView(R.id.fbt_receive_award)
    FancyButton fbtReceiveAward;

    private Activity context;
    private int type;

    /**
     * Read once, when the dialog is constructed, from the config's one-month price and narrowed to
     * float.
     */
    private float SUBSCRIPTION_REVENUE = AliPayCommonConfig.ONEMONTH_PRICE.floatValue();

    public WinningHintDialog(@NonNull Activity context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_winning_hint);
        // Must follow setContentView, since the binding looks up views in the layout just set.
        // Before this call the annotated fields are null.
        ButterKnife.bind(this);
        setupUi();
    }

    private void setupUi() {
        // Any other type leaves whatever text the layout itself sets.
        if (type == 1) {
            tvWinningHint.setText("免费获取VIP特权，解锁全部歌曲");
        } else if (type == 2) {
            tvWinningHint.setText("移除首页广告，享受完美体验奖励");
        } else if (type == 3) {
            tvWinningHint.setText("免费领取优惠券资格奖励");
        }
    }

    @OnClick({R.id.iv_back, R.id.fbt_receive_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.fbt_receive_award:
                if (type == 2) {
                    // Saves true under "is_close_home_ad", then posts a data-free
                    // CloseHomeAdEvent, so subscribers learn about the change only from the event
                    // itself.
                    SharedPreferencesUtils.put(context, "is_close_home_ad", true);
                    EventBus.getDefault().post(new CloseHomeAdEvent());
                    ToastUtil.showToast("領取成功");
                } else if (type == 1) {
                    // Currency.getInstance takes the currency of the default locale's country, for
                    // example CNY for zh_CN. It throws IllegalArgumentException when that locale
                    // has no supported country.
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionSuccessed(context, "settings", SUBSCRIPTION_REVENUE,
                            Currency.getInstance(Locale.getDefault()).getCurrencyCode(), "oneMonth");
                    ToastUtil.showToast("領取成功");
                } else if (type == 3) {
                    Intent intent = new Intent(context, BaseWebViewActivity.class);
                    // Uses a different host and appEntrance=1, unlike the URLs in
                    // HintRewardDialog.
                    intent.putExtra("webUrl", "https://fuli.bianxianmao.com?appKey=YOUR_APP_KEY&appType=app&appEntrance=1");
                    intent.putExtra("title", "领取优惠券");
                    context.startActivity(intent);
                }
                // Runs for every type, including unknown ones, so the receive button always closes
                // the dialog.
                dismiss();
                break;
        }
    }
}
