/*
 * Builds the settings screen: it goes fullscreen, loads the layout, finds the row views, reads the
 * phone's device id when READ_PHONE_STATE is granted, and then attaches click handlers. initView
 * must run before setListener, because setListener passes the found views to RxView.clicks.
 * initDevice_id must also run before any reward-row click, since that handler reads device_id.
 * Most rows use RxView click streams throttled to one event per second, which close the screen,
 * log an analytics event and open a web page, or start the questionnaire, feedback email, rating
 * or gold screen; the subscription row uses a plain click listener set in initView.
 */
package com.garteto.piano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.cysano.common.CommonConfig;
import com.cysano.common.rate.AppRater;
import com.cysano.common.rate.FeedbackSender;
import com.garteto.piano.Subscription.SubscriptionActivity;
import com.garteto.piano.Subscription.WenJuanActivity;
import com.garteto.piano.utils.AdMessageUtil;
import com.garteto.piano.view.RedTipImageButton;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends Activity {

    ImageView ivBack;
    RelativeLayout rlWenJuan;
    RelativeLayout rlJianYi;
    RelativeLayout rlPingJia;
    /**
     * Page addresses that already carry a query string, so the reward handler can append
     * '&device_id=...' directly.
     */
    private String oppo_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=5&business=money&appType=app";
    private String vivo_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=6&business=money&appType=app";
    private String xiaomi_url = "https://i.tandehao.com/activities/?appKey=YOUR_APP_KEY&appEntrance=7&business=money&appType=app";


    /**
     * Found by the id right_icon_iv; initView moves its red tip to position 2 when the view
     * exists.
     */
    RedTipImageButton arrowIv;//右箭头
    private boolean isHasNewVersion;
    private TextView tv_new_version;
    private RedTipImageButton rtib_buttom;
    RelativeLayout rl_upload;//检查更新

    private RelativeLayout rl_vip;
    /**
     * 我的金币
     */
    private RelativeLayout rl_my_gold;
    private RelativeLayout rl_custom_ad;

    private View view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//定义全屏参数
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置当前窗体为全屏显示
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initDevice_id();
        setListener();
    }

    /**
     * Filled by initDevice_id, which calls getDeviceId only after the READ_PHONE_STATE check,
     * since the call throws a SecurityException without that permission; it stays null otherwise
     * and the reward handler then leaves the parameter out.
     */
    private String device_id;
    //获取手机IMEI(设备编号)
    private void initDevice_id() {
        // 初始化TelephonyManager
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

        // 检查权限
        if(AdMessageUtil.checkPermission(this,Manifest.permission.READ_PHONE_STATE)) {

            // 获取数据
            device_id = tm.getDeviceId();

        }

    }

    private void setListener() {
        // throttleFirst(1, SECONDS) passes the first click and drops others within the next
        // second, so taps at 0 ms and 300 ms run the handler once, not twice.
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

        // The reward row logs an analytics event, then opens a web page whose URL is xiaomi_url
        // with a device_id parameter when the id was read.
        RxView.clicks(rl_custom_ad).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                        TCAgent.onEvent(SettingActivity.this, "设置界面-每日奖励");

                        Intent intent = new Intent(SettingActivity.this,BaseWebViewActivity.class);
                        // With a device id of 123 the URL becomes the base address plus
                        // '&device_id=123'; with null it is the base address unchanged. The page
                        // title travels as the 'title' extra.
                        intent.putExtra("webUrl",xiaomi_url+(device_id==null?"":"&device_id="+device_id));
                        intent.putExtra("title","领取福利");
                        startActivity(intent);

            }
        });

        RxView.clicks(rlWenJuan).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(SettingActivity.this, WenJuanActivity.class);
                startActivity(intent);
            }
        });
        RxView.clicks(rlJianYi).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The feedback address comes from the shared CommonConfig instance rather than
                // from this screen.
                FeedbackSender.sendEmail(CommonConfig.sharedCommonConfig.feedbackEmailAddress, SettingActivity.this);
            }
        });
        RxView.clicks(rlPingJia).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Rating is handed to the shared default AppRater with this activity as context.
                AppRater.defaultAppRater.goRating(SettingActivity.this);
            }
        });
        RxView.clicks(arrowIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });


        /**
         * 我的金币
         */
        RxView.clicks(rl_my_gold).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Opens the gold screen with no extras.
                startActivity(new Intent(SettingActivity.this,MyGoldActivity.class));

            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();




    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        rlWenJuan = findViewById(R.id.rlWenJuan);
        rlJianYi = findViewById(R.id.rlJianYi);
        rlPingJia = findViewById(R.id.rlPingJia);

        arrowIv = findViewById(R.id.right_icon_iv);
        tv_new_version = findViewById(R.id.tv_new_version);
        rtib_buttom = findViewById(R.id.rtib_buttom);
        rl_upload= findViewById(R.id.rl_upload);
        rl_vip = findViewById(R.id.vip_relative);

        /**
         * 我的金币
         */
        rl_my_gold = findViewById(R.id.rl_my_gold);
        rl_custom_ad = findViewById(R.id.rl_custom_ad);

        view_line = findViewById(R.id.view_line);

        // findViewById returns null when the layout has no such id, so the red tip position is set
        // only on views that exist.
        if (arrowIv != null){
            // 设置红点显示位置
            arrowIv.setRedTipPosition(2);
        }
        if (rtib_buttom != null){
            // 设置红点显示位置
            rtib_buttom.setRedTipPosition(2);
        }


        /**
         * 会员订阅
         */
        findViewById(R.id.vip_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SubscriptionActivity.class);
                startActivity(intent);
            }
        });

    }

}
