/*
 * Shows a reward dialog whose layout is chosen by type. It sends the tap to two analytics SDKs and
 * opens a web page in BaseWebViewActivity. The constructor reads the device ID only when
 * READ_PHONE_STATE is granted. onCreate sets the layout, then looks up and wires the close button
 * and the lottery area. Tapping the lottery area logs an event named for the type and opens the
 * page, adding the device ID only if it was read. Any type other than 1, 2 or 3 sets no content
 * view, so the lookups in initView return null.
 */
package com.garteto.piano.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteto.piano.BaseWebViewActivity;
import com.garteto.piano.R;
import com.garteto.piano.utils.AdMessageUtil;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

public class HintRewardDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private RelativeLayout rl_Lottery_new;
    private ImageView iv_close;
    private String device_id;
    private String oppo_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=5&business=money&appType=app";
    private String vivo_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=6&business=money&appType=app";
    private String xiaomi_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=7&business=money&appType=app";
    /**
     * Selects both the layout in onCreate and the event name sent when the lottery area is tapped.
     */
    private int type;

    private TextView mCancelTv,mAgainTv;
    private TextView mPractiseTv;

    /**
     * Reads the device ID here, before onCreate, so it is already set when a click builds the URL.
     */
    public HintRewardDialog(@NonNull Context context, int type) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.type = type;
        initDevice_id();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (type) {
            case 1:
                setContentView(R.layout.dialog_play_prefect_1);
                break;
            case 2:
                setContentView(R.layout.dialog_play_prefect_2);
                break;
            case 3:
                setContentView(R.layout.dialog_play_prefect_3);
                break;
        }
        initView();
        initClick();
    }

    /**
     * device_id stays null when the permission is missing; the click handler checks for that.
     */
    private void initDevice_id() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (AdMessageUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            device_id = tm.getDeviceId();
        }
    }

    /**
     * Both IDs must exist in all three layouts, since whichever layout type picks is searched.
     */
    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        rl_Lottery_new = findViewById(R.id.rl_Lottery_new);
    }

    /**
     * Must run after initView, because it uses the views that initView found.
     */
    private void initClick() {
        iv_close.setOnClickListener(this);
        rl_Lottery_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The same event name goes to TCAgent and ZhugeSDK, so both record identical
                // labels.
                TCAgent.onEvent(context, "奖励弹框-取消按钮");
                ZhugeSDK.getInstance().track(context, "奖励弹框-取消按钮");
                dismiss();
                break;
            case R.id.rl_Lottery_new:
                // A type outside 1 to 3 logs no event here but still falls through and opens the
                // page.
                switch (type) {
                    case 1:
                        TCAgent.onEvent(context, "奖励弹框-马上抽奖");
                        ZhugeSDK.getInstance().track(context, "奖励弹框-马上抽奖");
                        break;
                    case 2:
                        TCAgent.onEvent(context, "奖励弹框-打开看看");
                        ZhugeSDK.getInstance().track(context, "奖励弹框-打开看看");
                        break;
                    case 3:
                        TCAgent.onEvent(context, "奖励弹框-戳我戳我");
                        ZhugeSDK.getInstance().track(context, "奖励弹框-戳我戳我");
                        break;
                }
                Intent intent = new Intent(context, BaseWebViewActivity.class);
                // device_id goes on as its own parameter, and only when it was read.
                intent.putExtra("webUrl", xiaomi_url + (device_id == null ? "" : "&device_id=" + device_id));
                // The "webUrl" and "title" extra keys match the ones WinningHintDialog passes to
                // the same activity.
                intent.putExtra("title", "领取福利");
                context.startActivity(intent);
                // Dismissed after startActivity, so the dialog is gone once the web page is open.
                dismiss();
                break;
        }
    }
}
