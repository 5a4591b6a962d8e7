/*
 * Runs the main piano screen: two PianoView keyboards, each scrolled by its own SeekBar, plus a
 * toolbar whose buttons open settings, the recordings list and the score list, show or hide the
 * second keyboard, and start or stop recording. Toolbar clicks go through RxBinding streams, and
 * RxPermissions gates the buttons that need audio and storage access. A stopped recording comes
 * back through onStop, which opens a rename dialog whose buttons feed onClick. Both keyboards
 * report audio loading to the same callbacks, which show and dismiss one blocking progress dialog.
 * The activity also hands ad containers and ad names to its base class and logs banner ad events
 * to two analytics trackers.
 */
package com.garteto.piano;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.cysano.common.rate.AppRateButton;
import com.garteto.piano.entity.Piano;
import com.garteto.piano.entity.PianoKey;
import com.garteto.piano.event.CloseHomeAdEvent;
import com.garteto.piano.listener.OnGetWhiteBlackKey;
import com.garteto.piano.listener.OnLoadAudioListener;
import com.garteto.piano.listener.OnPianoListener;
import com.garteto.piano.utils.FileUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.HintDialog;
import com.garteto.piano.view.PianoView;
import com.garteto.piano.view.RedTipImageButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements OnPianoListener, OnGetWhiteBlackKey, View.OnClickListener, OnLoadAudioListener, AudioRecoderUtils.OnAudioStatusUpdateListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "nihaoma";
    /**
     * Folder where recordings are renamed and checked for duplicates; it is built once, when the
     * class loads, from external storage root plus "/PianoRecord/", so it ends with a separator
     * and a bare file name can be appended.
     */
    static final String PATH = Environment.getExternalStorageDirectory() + "/PianoRecord/";
    RxPermissions rxPermissions;
    AudioRecoderUtils recoderUtils = new AudioRecoderUtils();
    private PianoView mPv;
    private PianoView mPvSecond;
    private AppRateButton mIvRate;
    RedTipImageButton mIvSet;
    private ImageView mIvList, mIvMusic, mIvDouble, mIvRecord;
    private LinearLayout mLlPiano;
    private LinearLayout mLlDouble;
    private SeekBar mSb;
    private SeekBar mSbSecond;
    //录音动画
    ObjectAnimator animator;
    /**
     * Toggle for the record button: false means the next granted click starts recording, true
     * means it stops it.
     */
    boolean isRecording = false;
    private HintDialog hintDialog;
    private String MY_RMBCost = "MY_RMBCost";
    private String TodayTime = "TodayTime";
    private LinearLayout contentView;
    private ImageView iv_float_ad;
    private boolean showMianFloatTuia;
    private List<String> list;
    private RelativeLayout mLlTop;
    private int signin;
    private Dialog dialogRename;
    private EditText etDirName;
    private TextView tvCancel;
    private TextView tvQueDing;
    private Type listType;
    /**
     * Flag for a name clash in the rename dialog; onClick sets it and clears it again before
     * leaving, so every confirm starts from false.
     */
    boolean isExist = false;
    /**
     * Path of the last finished recording, set in onStop and used as the source of the rename in
     * onClick.
     */
    String recordFilePath = "";
    private ImageView mIvAd;
    private LinearLayout mContainerBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content, or Android throws, so
        // the full-screen window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showFloatAd();
        showBannerAd();
        EventBus.getDefault().register(this);
        // initView must come before setListener, because setListener uses rxPermissions and the
        // button fields that initView assigns.
        initView();
        InitVipStatus();
        setListener();
    }

    /**
     * Delivered on the main thread, so hiding the banner container is safe to do directly; the
     * subscription lives from onCreate's register to onDestroy's unregister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.garteto.piano.event.CloseHomeAdEvent event) {
        mContainerBannerView.setVisibility(View.GONE);
    }

    private MaterialDialog mDialog;

    private void setListener() {
        //设置
        RxView.clicks(mIvSet).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    }
                });
        //录音列表:声音获取权限
        RxView.clicks(mIvMusic).compose(rxPermissions.ensure(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivity(new Intent(MainActivity.this, RecordingListActivity.class));
                        } else {
                            openSetting();
                        }
                    }
                });
        //录音：声音采集权限
        RxView.clicks(mIvRecord).throttleFirst(1, TimeUnit.SECONDS).compose(rxPermissions.ensure(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: a=" + aBoolean);
                        if (aBoolean) {
                            if (!isRecording) {
                                mIvRecord.setImageResource(R.drawable.icon_luyining);
                                // Starting swaps in the "recording" icon and starts the blinking
                                // animation; stopping restores the icon, and the animation is
                                // stopped later in onStop.
                                recoderUtils.startRecord();
                                isRecording = !isRecording;
                                RecordAnimator();
                            } else {
                                mIvRecord.setImageResource(R.drawable.icon_luyin);
                                recoderUtils.stopRecord();
                                isRecording = !isRecording;
                            }
                        } else {
                            openSetting();
                        }
                    }
                });
        //乐谱剧本
        RxView.clicks(mIvList).compose(rxPermissions.ensure(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivity(new Intent(MainActivity.this, PianoScoreActivity.class));
                        } else {
                            openSetting();
                        }
                    }
                });
        //双钢琴
        RxView.clicks(mIvDouble).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The first keyboard is flagged for a redraw because showing or hiding the second
                // one changes the space it has.
                mPv.setReDraw(true);
                mLlDouble.setVisibility(mLlDouble.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * 开启设置安全选项
     */
    private void openSetting() {
        if ("".equalsIgnoreCase("xiaomi")) {
            Toast.makeText(this, getString(R.string.guanliquanxian), Toast.LENGTH_SHORT).show();
        } else {
            // Explains why the permissions are needed and offers a button that opens this app's
            // system details page, where the user can grant them by hand.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.kaiqi))
                    .setMessage(getString(R.string.kaiqibiyao))
                    .setPositiveButton(getString(R.string.qukaiqi), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name makes the details
                            // settings page open for this app rather than a generic list.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private void initView() {
        mContainerBannerView = findViewById(R.id.banner_view_container);
        contentView = findViewById(R.id.floatAdContentView);
        //音频权限申请
        rxPermissions = new RxPermissions(this);
        //录音
        recoderUtils.setOnAudioStatusUpdateListener(this);

        mIvRate = findViewById(R.id.rate_iv);
        //评分
        mIvRate.setAttachedActivity(this);

        mIvSet = findViewById(R.id.set_iv);

        mIvList = findViewById(R.id.list_iv);
        mIvList.setOnClickListener(this);
        mIvMusic = findViewById(R.id.music_iv);
        mIvMusic.setOnClickListener(this);

        mSb = findViewById(R.id.sb);
        mSbSecond = findViewById(R.id.sb_socend);
        mSb.setOnSeekBarChangeListener(this);
        mSbSecond.setOnSeekBarChangeListener(this);

        mIvDouble = findViewById(R.id.double_iv);
        mIvDouble.setOnClickListener(this);

        mIvRecord = findViewById(R.id.record_iv);
        mIvRecord.setOnClickListener(this);

        mLlPiano = findViewById(R.id.ll_piano);

        mLlDouble = findViewById(R.id.ll_double);

        mLlTop = findViewById(R.id.llTop);

        // Wires both keyboards after the toolbar views are found.
        initPianoView();
    }

    /**
     * For users whose stored "signin" value is 2, resets daily rewards once per calendar day. It
     * compares a date string built from the current time with the one saved in a private
     * preferences file; when they differ, it sets the "exercise_tracks" flags 1 to 53, sets
     * "lottery_count" to 8 and "is_sign_in" to true, then saves today's string so later launches
     * on the same day skip the reset.
     */
    private void InitVipStatus() {
        //是否订阅过
        signin = (int) SharedPreferencesUtils.get(this, "signin", 0);
        if (signin == 2) {
            //判断是否是当天
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int year = t.year;
            int month = t.month;
            // Time.month counts from 0, so January's index 0 becomes 1 in the saved string.
            int lastmonth = month + 1;// 月(month)从0开始算的（一月跟0代表（month+1）），
            int day = t.monthDay;
            String todayDate = year + "年" + lastmonth + "月" + day + "日";
            SharedPreferences trackData = getSharedPreferences(MY_RMBCost, Context.MODE_PRIVATE);

            if (!trackData.getString(TodayTime, "").equals(todayDate)) {
                // Runs for i from 1 to 53 inclusive, writing 53 keys.
                for (int i = 1; i < 54; i++) {
                    SharedPreferencesUtils.put(this, "exercise_tracks" + i, true);
                }
                SharedPreferencesUtils.put(this, "lottery_count", 8);
                SharedPreferencesUtils.put(this, "is_sign_in", true);
                // commit writes synchronously, so the date is on disk before onCreate moves on.
                trackData.edit().putString(TodayTime, todayDate).commit();
            }
        }
    }

    private void initPianoView() {
        mPv = findViewById(R.id.pv);
        mPv.setOnClickListener(this);
        // Both keyboards share this activity as their piano, key, and audio-loading listener, so
        // the callbacks below cannot tell which keyboard called them.
        mPv.setPianoListener(this);
        mPv.setOnGetWhiteBlackKey(this);
        mPv.setLoadAudioListener(this);

        mPvSecond = findViewById(R.id.pv_socend);
        mPvSecond.setOnClickListener(this);
        mPvSecond.setPianoListener(this);
        mPvSecond.setOnGetWhiteBlackKey(this);
        mPvSecond.setLoadAudioListener(this);
    }

    /**
     * 录音动画
     */
    private void RecordAnimator() {
        // Fades the record button from fully opaque to transparent over 1000 ms and repeats
        // without end, until CancelAnimator stops it.
        animator = ObjectAnimator.ofFloat(mIvRecord, "alpha", 1.0F, 0.0F);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void onPianoInitFinish() {
    }


    @Override
    public void onPianoClick(Piano.PianoKeyType pianoKeyType, Piano.PianoVoice pianoVoice, int group, int positionOfGroup, ImageView imageView) {
    }


    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: it unregisters from EventBus, stops the blink,
        // closes both dialogs, cancels any recording in progress, and stops auto-play on both
        // keyboards.
        EventBus.getDefault().unregister(this);
        CancelAnimator();
        closeRenameDialog();
        closeDialog();
        if (recoderUtils != null) {
            recoderUtils.cancelRecord();
        }
        if (mPv != null) {
            mPv.stopAutoPlay();
        }
        if (mPvSecond != null) {
            mPvSecond.stopAutoPlay();
        }
        super.onDestroy();
    }

    private void CancelAnimator() {
        if (animator != null) {
            // animator is set to null after cancelling, so the second call (from onStop, then
            // onDestroy) skips this block.
            animator.cancel();
            animator = null;
            // The blink may have stopped mid-fade; the button shows in full again.
            mIvRecord.setAlpha(1.0F);
        }
    }

    @Override
    public void getWhiteBlackKey(ArrayList<PianoKey[]> whitePianoKeys, ArrayList<PianoKey[]> blackPianoKeys) {

    }

    /**
     * Scales by horizontal physical dpi against the 160 baseline: with xdpi 320 the factor is 2,
     * so 10 dp gives 20 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of dpToPx: with xdpi 320, 20 px gives 10 dp; Math.round rounds half values up.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px * (DisplayMetrics.DENSITY_DEFAULT / displayMetrics.xdpi));
    }

    /**
     * 获取指定目录下的所有文件
     */
    public File[] getFiles(String path) {
        File file = new File(path);
        return file.listFiles();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A tap on the name field focuses it and moves the cursor to the end of the current
            // text.
            case R.id.etDirName:
                etDirName.setFocusable(true);
                etDirName.requestFocus();
                etDirName.setSelectAllOnFocus(true);
                etDirName.setSelection(etDirName.getText().length());
                break;
            case R.id.tvCancel:
                closeRenameDialog();
                break;
            // Confirm in the rename dialog. The target is PATH plus the typed name. If it equals
            // the current recording path, or if any file listed in PATH has that absolute path, a
            // toast is shown and the flag is cleared and the case ends. Otherwise
            // FileUtils.renameFile is tried, and the dialog closes only when it reports success.
            case R.id.tvQueDing: {
                String newName = etDirName.getText().toString();
                String newPath = PATH + newName;
                if (!recordFilePath.equals(newPath)) {

                    List<File> files = FileUtils.listFilesInDir(new File(PATH));
                    // A null listing, such as when the folder is missing, counts as no clash, and
                    // the rename is still tried.
                    if (files != null) {
                        for (int i = 0; i < files.size(); i++) {
                            if (newPath.equals(files.get(i).getAbsolutePath())) {
                                isExist = true;
                                Toast.makeText(MainActivity.this, getString(R.string.wejianchunzai), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }

                } else {
                    isExist = true;
                    Toast.makeText(MainActivity.this, "文件已存在", Toast.LENGTH_SHORT).show();
                }
                if (isExist) {
                    // The flag is reset before leaving so the next confirm is not blocked by this
                    // clash.
                    isExist = false;
                    break;
                }
                boolean renamed = FileUtils.renameFile(recordFilePath, PATH + newName);
                if (renamed) {

                    closeRenameDialog();
                    Toast.makeText(MainActivity.this, getString(R.string.baocunchengong), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.baocunsibai), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onStartRecord() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onUpdate(double db, long time) {

    }

    private void showRenameDialog() {
        // A new dialog is built on every call, and the field views are reassigned, so onClick
        // always reads the dialog currently shown; all three views route their clicks back to this
        // activity's onClick.
        dialogRename = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dir_rename, null);
        etDirName = inflate.findViewById(R.id.etDirName);
        tvCancel = inflate.findViewById(R.id.tvCancel);
        tvQueDing = inflate.findViewById(R.id.tvQueDing);

        etDirName.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);

        dialogRename.setContentView(inflate);
        Window dialogWindow = dialogRename.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Adds a vertical offset of 20 px to the centered position.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        // Tapping outside does not dismiss it, so the user has to confirm or cancel the name.
        dialogRename.setCanceledOnTouchOutside(false);
        dialogRename.show();
    }

    private void closeRenameDialog() {
        if (dialogRename != null && dialogRename.isShowing()) {
            dialogRename.dismiss();
        }
    }

    @Override
    public void onStop(String filePath) {
        Log.d(TAG, "onStop: filePath=" + filePath);
        recordFilePath = filePath;
        CancelAnimator();
        showRenameDialog();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each SeekBar drives only its own keyboard, chosen by view id: "sb" scrolls the first
        // keyboard and "sb_socend" scrolls the second.
        switch (seekBar.getId()) {
            case R.id.sb:
                Log.d("jwl", "onProgressChanged: " + progress);
                if (mPv != null) {
                    mPv.scroll(progress);
                }

                break;
            case R.id.sb_socend:
                Log.d("jwl", "onProgressChanged: " + progress);

                if (mPvSecond != null) {
                    mPvSecond.scroll(progress);
                }

                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only when the loading dialog is showing, it dismisses it and re-applies both SeekBar
     * positions, so each keyboard ends up at its bar's current offset once loading has finished or
     * failed. It uses mPv, mPvSecond and the bars, so it relies on initView having run.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mPv.scroll(mSb.getProgress());
            mPvSecond.scroll(mSbSecond.getProgress());
        }
    }

    @Override
    public void loadPianoAudioStart() {

        // Shows an indeterminate spinner that the user cannot cancel; only loadPianoAudioFinish or
        // loadPianoAudioError closes it. Since both keyboards report here, each start replaces the
        // reference held in mDialog.
        mDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.zhenzaijiazai))
                .progress((true), 0)
                .cancelable(false)
                .show();
    }

    @Override
    public void loadPianoAudioFinish() {
        closeDialog();
    }

    @Override
    public void loadPianoAudioError(Exception e) {
        closeDialog();
    }

    @Override
    public void loadPianoAudioProgress(int progress) {
    }

    /**
     * On the back key, a random 0 or 1 is drawn. If the config says the product is not valid and
     * the draw is 1, a dialog offers to go to the score screen or to leave; otherwise the activity
     * finishes at once. So in that first case, roughly half of the back presses show the dialog.
     * The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //随机弹出提示框 是否确定退出
            Random random = new Random();
            int i = random.nextInt(2);
            Log.i("caonima","i: "+i);
            if(!AliPayCommonConfig.Companion.getSharedCommonConfig().getProductIsValid(MainActivity.this)){
                if(i==1){
                    hintDialog = new HintDialog(this);
                    hintDialog.setYesOnclickListener(new HintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Logs the choice to analytics before acting on it; the other button
                            // logs its own event and then finishes the activity.
                            TCAgent.onEvent(MainActivity.this, "主界面-退出时弹窗-好，去挑战按钮");
                            startActivity(new Intent(MainActivity.this,PianoScoreActivity.class));
                            hintDialog.dismiss();
                        }
                    });
                    hintDialog.setNoOnclickListener(new HintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            TCAgent.onEvent(MainActivity.this, "主界面-退出时弹窗-下次再说按钮");
                            finish();
                            hintDialog.dismiss();
                        }
                    });
                    hintDialog.show();
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    public String[] getAdType() {
        // Returns the eight ad slot names from the shared config, in a fixed order, for the base
        // class to use.
        return new String[]{
                CommonConfig.Companion.getSharedCommonConfig().getInterstitialAdName(), CommonConfig.Companion.getSharedCommonConfig().getNativeLAdName(),
                CommonConfig.Companion.getSharedCommonConfig().getNativeSAdName(), CommonConfig.Companion.getSharedCommonConfig().getNativeMAdName(),
                CommonConfig.Companion.getSharedCommonConfig().getVedioAdName(), CommonConfig.Companion.getSharedCommonConfig().getBannerAdName(),
                CommonConfig.Companion.getSharedCommonConfig().getFloatAdName(), CommonConfig.Companion.getSharedCommonConfig().getSplashAdName()
        };
    }

    @Override
    public ViewGroup getBannerView() {
        // The container is looked up again if this is called before initView has stored it.
        if (mContainerBannerView == null) {
            mContainerBannerView = findViewById(R.id.banner_view_container);
        }
        return mContainerBannerView;
    }

    @Override
    public ViewGroup getFloatView() {
        if (contentView == null) {
            contentView = findViewById(R.id.floatAdContentView);
        }
        return contentView;
    }

    @Override
    public ViewGroup getNativeLView() {
        // This screen offers no large native ad container; the medium, small, video and
        // interstitial getters below return null the same way.
        return null;
    }

    @Override
    public ViewGroup getNativeMView() {
        return null;
    }

    @Override
    public ViewGroup getNativeSView() {
        return null;
    }

    @Override
    public ViewGroup getVedioView() {
        return null;
    }

    @Override
    public ViewGroup getInterstitalView() {
        return null;
    }

    @Override
    public void onAdClick(int i) {
        // The base class handles every click first; only code 9 also sends two click events to
        // each of the two analytics trackers.
        super.onAdClick(i);
        switch (i){
            case 9:
                TCAgent.onEvent(this,"小米广告点击数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告点击数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-横幅广告");
                break;
            default:break;

        }
    }

    @Override
    public void onLoaded(int i) {
        // For code 9, a successful load counts as both a success and a request in each tracker.
        super.onLoaded(i);
        switch (i){
            case 9:
                TCAgent.onEvent(this,"小米广告请求成功数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告请求成功数-横幅广告");
                TCAgent.onEvent(this,"小米广告请求数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;
            default:break;

        }
    }

    @Override
    public void onLoadFailed(int i) {
        // Every failure shows a short toast and a log entry, whatever the code; code 9 also counts
        // as both a failure and a request in each tracker.
        super.onLoadFailed(i);
        Toast.makeText(this,"nihao",Toast.LENGTH_SHORT).show();
        Log.i("caonima","nihaoma");
        switch (i){
            case 9:
                TCAgent.onEvent(this,"小米广告请求失败数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告请求失败数-横幅广告");
                TCAgent.onEvent(this,"小米广告请求数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;
            default:break;

        }
    }

    @Override
    public void onAdExposure(int i) {
        // For code 9, records a display event for the home-screen banner and for banners overall,
        // in both trackers.
        super.onAdExposure(i);
        switch (i){
            case 9:
                TCAgent.onEvent(this,"小米广告展示数-首界面-横幅广告");
                TCAgent.onEvent(this,"小米广告展示数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-首界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-横幅广告");
                break;
            default:break;

        }
    }


}
