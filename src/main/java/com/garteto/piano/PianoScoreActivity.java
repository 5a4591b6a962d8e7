/*
 * Lists the songs a learner can practise, read from a bundled JSON asset, and opens the practice
 * or play screen for the chosen row. onCreate builds the views, then parses the asset on a worker
 * thread; the resulting rows are handed to the main thread through the shared handler before the
 * list adapter is made. Lock state per row comes from the product check plus flags stored in
 * preferences. Bus events from other screens unlock a row or start an exercise. Banner callbacks
 * forward counters to two analytics agents.
 */
package com.garteto.piano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.garteto.piano.entity.AutoPlayEntity;
import com.garteto.piano.entity.Piano;
import com.garteto.piano.entity.PianoKey;
import com.garteto.piano.event.ChangeMusicListEvent;
import com.garteto.piano.event.StartExerciseEvent;
import com.garteto.piano.listener.OnGetWhiteBlackKey;
import com.garteto.piano.listener.OnLoadAudioListener;
import com.garteto.piano.listener.OnPianoListener;
import com.garteto.piano.utils.MidiUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.HintRewardDialog;
import com.garteto.piano.view.PianoView;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PianoScoreActivity extends BaseActivity implements View.OnClickListener, PianoScoreAdapter.playStateListener, OnPianoListener, OnGetWhiteBlackKey, OnLoadAudioListener {
    ImageView ivBack;
    ListView mListView;
    /**
     * Static handle to the live screen; onDestroy clears it only while it still points at this
     * instance.
     */
    public static PianoScoreActivity mInstance;
    ArrayList<PianoScoreBean> mPianoList = new ArrayList<PianoScoreBean>();
    PianoScoreAdapter mScoreAdapter;
    public PianoView pv;
    private static final String TAG = "PianoScoreActivity";
    Sheet sheet;
    MediaPlayer mediaPlayer;
    int position;
    private Dialog mDialog;
    private RelativeLayout rl_zhuanpan;
    private ArrayList<AutoPlayEntity> mSheetList = null;

    private int ad_id = 194317;

    // Banner 广告的容器
    private LinearLayout mContainerBannerView;
    private RelativeLayout rl_ad_hint;
    private TextView tv_hint;
    private String activity_title;
    private String ad_icon;
    private String click_url;
    private ImageView iv_ad_icon;

    /**
     * Window flags and the no-title feature are set before super.onCreate and setContentView,
     * since a window feature must be requested before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach only a live screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_piano_score);
        mInstance = this;
        initView();
        adRelated();
        // Parsing runs off the main thread; initData then posts the rows back to the handler, so
        // the list stays empty until that post runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSheet();
                closeDialog();
            }
        }).start();
        // The reward hint waits 500 ms; onDestroy removes it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCustomAd();
            }
        }, 500);
    }

    /**
     * The banner is shown unless the stored flag is true; a missing flag reads as false, so the
     * banner shows by default.
     */
    private void adRelated() {
        boolean isCloseGoldenAD = (boolean) SharedPreferencesUtils.get(this, "isCloseGoldnadequateiBanner", false);
        if (!isCloseGoldenAD) {
            showBannerAd();
        }
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initDialog() {
        mDialog = new MaterialDialog.Builder(this).content("正在加载资源").
                progress(true, 0).cancelable(false).show();
    }

    /**
     * A null or empty asset string skips parsing; a JSONException is only printed. initData runs
     * either way and reads learnSongInfoList.
     */
    private void initSheet() {
        String assetData = MidiUtils.getJson("learn_song.json", this);
        if (assetData != null && assetData.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(assetData);
                // Only the "learn_song" array is kept; Gson maps each element to a LearnSongInfo
                // in asset order.
                learnSongInfoList = new Gson().fromJson(jsonObject.optJSONArray("learn_song").toString(), new TypeToken<ArrayList<LearnSongInfo>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initData();
    }

    /**
     * Adds one row per song in the same order, so a row index is also an index into
     * learnSongInfoList; playClick and the event handlers rely on this.
     */
    private void initData() {
        // Rows are built off the main thread and join mPianoList on it, where onResume and the
        // list read it.
        final ArrayList<PianoScoreBean> rows = new ArrayList<PianoScoreBean>();
        for (int i = 0; i < learnSongInfoList.size(); i++) {
            // With a valid product every row gets false as its last flag. Otherwise rows 0 to 4
            // get false and later rows read it from "exercise_tracks"+i. With 8 songs and no valid
            // product, rows 5, 6 and 7 take their stored flag.
            if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(PianoScoreActivity.this)) {
                // The float stored under "star"+i defaults to 0.0f when nothing was saved for that
                // index.
                PianoScoreBean scoreBean = new PianoScoreBean(R.drawable.four_icon_play, learnSongInfoList.get(i).name, "", (Float) SharedPreferencesUtils.get(this, "star" + i, 0.0f), "演奏", "练习", false, false);
                rows.add(scoreBean);
            } else {
                if (i < 5) {
                    PianoScoreBean scoreBean = new PianoScoreBean(R.drawable.four_icon_play, learnSongInfoList.get(i).name, "", (Float) SharedPreferencesUtils.get(this, "star" + i, 0.0f), "演奏", "练习", false, false);
                    rows.add(scoreBean);
                } else {
                    PianoScoreBean scoreBean = new PianoScoreBean(R.drawable.four_icon_play, learnSongInfoList.get(i).name, "", (Float) SharedPreferencesUtils.get(this, "star" + i, 0.0f), "演奏", "练习", false, (Boolean) SharedPreferencesUtils.get(this, "exercise_tracks" + i, false));
                    rows.add(scoreBean);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPianoList.addAll(rows);
                setAdapter();
            }
        });
    }

    /**
     * The adapter is made only for a non-empty list, so mScoreAdapter can stay null when no songs
     * were parsed.
     */
    private void setAdapter() {
        if (mListView != null) {
            mListView.setDivider(new ColorDrawable(Color.BLACK));
            mListView.setDividerHeight(1);
            if (mPianoList.size() > 0) {
                mScoreAdapter = new PianoScoreAdapter(this, mPianoList);
                mListView.setAdapter(mScoreAdapter);
            }
        }
    }

    /**
     * The piano view gets this activity as click, piano, key and audio-load listener; all those
     * callbacks are empty here.
     */
    private void initView() {
        rl_zhuanpan = findViewById(R.id.rl_zhuanpan);
        rl_zhuanpan.setOnClickListener(this);
        mListView = findViewById(R.id.lvListView);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        pv = findViewById(R.id.pv);
        pv.setOnClickListener(this);
        pv.setPianoListener(this);
        pv.setOnGetWhiteBlackKey(this);
        pv.setLoadAudioListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rl_zhuanpan:
                startActivity(new Intent(this, SudokuTurnTableActivity.class));
                break;
        }

    }

    @Override
    public void playState(boolean isPlaying, int mCurrentPosition) {
    }

    /**
     * Saves the tapped index under "currentPosition". Without a valid product, "position" is read
     * and written back unchanged. A row that is locked without a valid product opens
     * VipDialogActivity only if its "exercise_tracks" flag is set; every other case opens
     * PractiseActivity with the song at the same index.
     */
    @Override
    public void playClick(int currentPosition) {
        position = (int) SharedPreferencesUtils.get(this, "position", 0);
        SharedPreferencesUtils.put(this, "currentPosition", currentPosition);
        PianoScoreBean model = mPianoList.get(currentPosition);
        if (!AliPayCommonConfig.sharedCommonConfig.getProductIsValid(PianoScoreActivity.this)) {
            SharedPreferencesUtils.put(this, "position", position);
        }
        if (model.isVIP()) {
            if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(PianoScoreActivity.this)) {
                Intent intent = new Intent(this, PractiseActivity.class);
                // The "sheet" extra is attached only when the song list has entries.
                if (learnSongInfoList.size() > 0) {
                    intent.putExtra("sheet", learnSongInfoList.get(currentPosition));
                }
                startActivity(intent);
            } else {
                boolean isShowVipDialog = (boolean) SharedPreferencesUtils.get(this, "exercise_tracks" + currentPosition, false);
                if (isShowVipDialog) {
                    Intent intent = new Intent(this, VipDialogActivity.class);
                    intent.putExtra("currentPosition", currentPosition);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PractiseActivity.class);
                    if (learnSongInfoList.size() > 0) {
                        intent.putExtra("sheet", learnSongInfoList.get(currentPosition));
                    }
                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(this, PractiseActivity.class);
            if (learnSongInfoList.size() > 0) {
                intent.putExtra("sheet", learnSongInfoList.get(currentPosition));
            }
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread. It clears the lock on the given row and redraws the list; it
     * expects the adapter to exist already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeMusicListEvent event) {
        int row = event.getPosition();
        mPianoList.get(row).setVIP(false);
        mScoreAdapter.notifyDataSetChanged();
    }

    /**
     * Opens practice for the given index with no lock check, as the sender has already decided.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartExerciseEvent event) {
        int currentPosition = event.getCurrentPosition();
        Intent intent = new Intent(this, PractiseActivity.class);
        if (learnSongInfoList.size() > 0) {
            intent.putExtra("sheet", learnSongInfoList.get(currentPosition));
        }
        startActivity(intent);
    }

    /**
     * Opens PlayActivity for the row and finishes this screen, so going back does not return to
     * the list.
     */
    @Override
    public void playPractice(int currentPosition) {
        Intent intent = new Intent(this, PlayActivity.class);
        if (learnSongInfoList.size() > 0) {
            intent.putExtra("sheet", learnSongInfoList.get(currentPosition));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onPianoInitFinish() {

    }

    @Override
    public void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int positionOfGroup, ImageView imageView) {

    }

    @Override
    public void getWhiteBlackKey(ArrayList<PianoKey[]> whitePianoKeys, ArrayList<PianoKey[]> blackPianoKeys) {

    }

    @Override
    public void loadPianoAudioStart() {

    }

    @Override
    public void loadPianoAudioFinish() {

    }

    @Override
    public void loadPianoAudioError(Exception e) {

    }

    @Override
    public void loadPianoAudioProgress(int progress) {

    }

    /**
     * Stops auto-play whenever the screen leaves view; onDestroy stops it again for the case where
     * onStop was skipped.
     */
    @Override
    protected void onStop() {
        if (pv != null) {
            pv.stopAutoPlay();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (pv != null) {
            pv.stopAutoPlay();
        }
        // Drops the loading dialog so no window stays tied to the finished activity.
        closeDialog();
        // The reward hint still waiting would show on a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        // Another instance may already have replaced the static handle; it is cleared only when it
        // still refers to this one.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * 从json 解析出的曲目列表
     */
    private ArrayList<LearnSongInfo> learnSongInfoList;
    private JSONObject jsonObject;

    /**
     * Looks up the container once and caches it; later calls return the same view.
     */
    @Override
    public ViewGroup getBannerView() {
        if (null == mContainerBannerView)
            mContainerBannerView = findViewById(R.id.banner_view_container);
        return mContainerBannerView;
    }

    /**
     * This screen has no container for this ad kind, nor for the other kinds below, which also
     * return null.
     */
    @Override
    public ViewGroup getFloatView() {
        return null;
    }

    @Override
    public ViewGroup getNativeLView() {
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

    /**
     * With a valid product every row is unlocked on each return to the screen. The null check
     * covers a resume before the posted rows have built the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(PianoScoreActivity.this)) {
            for (PianoScoreBean bean : mPianoList) {
                bean.setVIP(false);
            }
            if (mScoreAdapter != null) {
                mScoreAdapter.notifyDataSetChanged();
            }
        }
    }

    private int sum;
    /**
     * Created while the activity is built on the main thread, so posted tasks run on the main
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Runs only when "isShowAd" is set, and clears it, so each set flag gives one hint. The count
     * passed to the dialog goes 1, 2, 3, then 1 again. A stored 0 counts as 1: stored 0 shows 1
     * and saves 2; stored 3 shows 3 and saves 1.
     */
    private void initCustomAd() {
        boolean isShowAd = (boolean) SharedPreferencesUtils.get(this, "isShowAd", false);
        if (isShowAd) {
            if ((int) SharedPreferencesUtils.get(this, "sum", 0) == 0) {
                sum = 1;
            } else {
                sum = (int) SharedPreferencesUtils.get(this, "sum", 0);
            }
            Log.i("diuni", "sum : " + sum);
            HintRewardDialog hintRewardDialog = new HintRewardDialog(this, sum);
            hintRewardDialog.show();
            if (sum == 3) {
                sum = 1;
            } else {
                sum++;
            }
            Log.i("diuni", "sum : " + sum);
            SharedPreferencesUtils.put(this, "sum", sum);
            SharedPreferencesUtils.put(this, "isShowAd", false);
        }
    }

    /**
     * Returns the ad names from the shared config in a fixed order: interstitial, native L, S, M,
     * video, banner, float, splash.
     */
    @Override
    public String[] getAdType() {
        return new String[]{CommonConfig.sharedCommonConfig.interstitialAdName, CommonConfig.sharedCommonConfig.nativeLAdName,
                CommonConfig.sharedCommonConfig.nativeSAdName, CommonConfig.sharedCommonConfig.nativeMAdName, CommonConfig.sharedCommonConfig.vedioAdName,
                CommonConfig.sharedCommonConfig.bannerAdName, CommonConfig.sharedCommonConfig.floatAdName, CommonConfig.sharedCommonConfig.splashAdName};
    }

    /**
     * adClick 点击统计
     *
     * @param adType
     */
    @Override
    public void onAdClick(int adType) {
        super.onAdClick(adType);
        // Only type 9 is counted. Each event goes to both analytics agents, once under a name tied
        // to this screen and once under a general name.
        switch (adType) {
            case 9:
                TCAgent.onEvent(this, "小米广告点击数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告点击数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告点击数-横幅广告");
                break;
            default:
                break;
        }
    }

    /**
     * 加载成功
     *
     * @param adType
     */
    @Override
    public void onLoaded(int adType) {
        super.onLoaded(adType);
        // A success also records a request, so the request count equals successes plus failures
        // from onLoadFailed.
        switch (adType) {
            case 9:
                TCAgent.onEvent(this, "小米广告请求成功数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求成功数-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求成功数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;
            default:
                break;
        }
    }

    /**
     * 加载失败
     *
     * @param adType
     */
    @Override
    public void onLoadFailed(int adType) {
        super.onLoadFailed(adType);
        // Mirrors onLoaded: a failure also adds to the request count under both names.
        switch (adType) {
            case 9:
                TCAgent.onEvent(this, "小米广告请求失败数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求失败数-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告请求数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求失败数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
                break;
            default:
                break;
        }
    }

    /**
     * 曝光统计
     *
     * @param adType
     */
    @Override
    public void onAdExposure(int adType) {
        super.onAdExposure(adType);
        // Counts exposures only for type 9, under the same pair of screen and general names.
        switch (adType) {
            case 9:
                TCAgent.onEvent(this, "小米广告展示数-曲目列表界面-横幅广告");
                TCAgent.onEvent(this, "小米广告展示数-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-曲目列表界面-横幅广告");
                ZhugeSDK.getInstance().track(this, "小米广告展示数-横幅广告");
                break;
            default:
                break;
        }
    }
}
