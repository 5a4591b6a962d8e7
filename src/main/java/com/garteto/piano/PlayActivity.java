/*
 * Plays a song's MIDI data as falling note images over a horizontally scrollable piano and scores
 * the player's taps against them. onCreate builds the views, parses the MIDI named by the intent's
 * "sheet" extra, and posts a delayed message that starts auto play. Auto play lays out the drop
 * images and moves the seek bar so the keys the song uses are centred. A tap counts only when the
 * falling image for that key is near the line view; that image then breaks and leaves the list.
 * The seek bar and zoom buttons move both the PianoView's own scroll and the HorizontalScrollView,
 * while the other callbacks drive the loading dialog and report banner ad events to two analytics
 * SDKs.
 */
package com.garteto.piano;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.garteto.piano.entity.AutoPlayEntity;
import com.garteto.piano.entity.Piano;
import com.garteto.piano.entity.PianoKey;
import com.garteto.piano.fireworkanim.BezierFireworkAnim;
import com.garteto.piano.listener.OnAutoScrollListener;
import com.garteto.piano.listener.OnGetWhiteBlackKey;
import com.garteto.piano.listener.OnLoadAudioListener;
import com.garteto.piano.listener.OnPianoAutoPlayListener;
import com.garteto.piano.listener.OnPianoListener;
import com.garteto.piano.utils.MidiUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.PianoView;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity implements OnPianoListener, OnGetWhiteBlackKey,View.OnClickListener, OnLoadAudioListener, SeekBar.OnSeekBarChangeListener, OnAutoScrollListener, OnPianoAutoPlayListener {
	private static final String TAG = "nihaoma";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so a
     * newer activity's reference is not wiped.
     */
    public static PlayActivity mInstance ;
	/**
	 * Reset to 1.0 before each auto play and changed in 0.05 steps by the zoom buttons.
	 */
	private float  							widthScale=1.0f;
    private PianoView						mPv;// 钢琴控件
	private SeekBar							mSb;//滑动条
	private Button 							mIvBigger;//放大
	private Button							mIvSmaller;//缩小
	private ImageView 							mIvBack;//返回
	private Button							mIvMusic;
	private HorizontalScrollView 			scrollView;// 演奏布局容器
	private LearnSongInfo 					learnSongInfo;// 乐曲信息
	private ArrayList<AutoPlayEntity> 		midiParseList;// Midi信息
	private View mLine;
	private MaterialDialog mDialog;
	private LinearLayout mContainerBannerView;
	/**
	 * Falling note images not yet hit; redBroken removes each image that is hit, and onPianoClick
	 * searches what remains.
	 */
	private List<ImageView> imgs;
	public static final String[] NOTE_NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	private BezierFireworkAnim bezierFireworkAnim;
	public RelativeLayout rlDropArea;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView runs, so these two calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
		mInstance = this ;
		// initView must run before initMidiParseList, which uses mPv.
		initView();
		initMidiParseList();
		adRelated();
    }

	private void adRelated() {
		boolean isClosePlayBanner = (boolean) SharedPreferencesUtils.get(this, "isClosePlayBanner", false);
		if(!isClosePlayBanner){
			showBannerAd();
		}
	}

	/**
	 * 初始化乐曲信息集合
	 */
	private void initMidiParseList() {
		// The intent must carry a "sheet" extra, because its midi field is read directly on the
		// next line.
		learnSongInfo = (LearnSongInfo) getIntent().getSerializableExtra("sheet");
		midiParseList=MidiUtils.getMidiParse(this,learnSongInfo.midi);
		// A null or empty parse shows the load-failed toast and schedules no auto play.
		if(midiParseList==null||midiParseList.size()<=0){
			Toast.makeText(this, getResources().getString(R.string.jiazaishibai),Toast.LENGTH_SHORT).show();
		}else{
			widthScale=1.0f;
			mPv.setWidthScale(widthScale);
			mPv.requestLayout();
			mPv.postInvalidate();
			// Message 1 reaches mAutoPlayHandler, which calls autoPlay after 2000 ms.
			mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);//延迟启动自动播放
		}
	}
	private void autoPlay(){
		// Each returned image carries a PianoKey as its tag, which the loop below and onPianoClick
		// read.
		imgs = mPv.getAllImages(midiParseList);
		if(imgs.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.jiazaishibai),Toast.LENGTH_SHORT).show();
		}else{
			// Clears drops left from an earlier run, which matters when onPianoAutoPlayAgain
			// starts a replay.
			rlDropArea.removeAllViews();
			mPv.setRlDropArea(rlDropArea,mLine.getTop());
			mPv.showDrop(imgs);
			mPv.autoPlay(midiParseList, Config.PlayMode.play, learnSongInfo);
			mPv.scroll(mSb.getProgress());
			scroll(mSb.getProgress());
			// Finds the leftmost left edge and rightmost right edge over all keys the song uses,
			// starting from the first key's centre.
			float max = 0,min = 0;
			if(imgs != null && imgs.size()>0){
				ImageView view = imgs.get(0);
				PianoKey pianoKey = (PianoKey) view.getTag();
				max = pianoKey.getAreaOfKey()[0].centerX();
				min = pianoKey.getAreaOfKey()[0].centerX();
				for(int i = 0 ; i < imgs.size() ; i++){
					int left = ((PianoKey)(imgs.get(i)).getTag()).getAreaOfKey()[0].left;
					int right = ((PianoKey)(imgs.get(i)).getTag()).getAreaOfKey()[0].right;
					if(right > max){
						max = right;
					}
					if(left < min){
						min = left;
					}
				}
			}
			Log.d("devon","max===" + max + "---min===" + min  + "-------"+Math.round((max+min-dpToPx(50))/2.0f * 100
					/ mPv.getPianoWidth()));
			// Converts the midpoint of that span, less dpToPx(100), to a 0–100 share of the piano
			// width; e.g. min 300, max 900, 200 px offset and width 3000 give
			// (1200-200)/2*100/3000 ≈ 16.7, so 17. If the value changes, onProgressChanged scrolls
			// both views.
			mSb.setProgress(Math.round((max+min-dpToPx(100))/2.0f * 100
					/ mPv.getPianoWidth()));
		}
	}
	/**
	 * Only message 1 is handled; any other what is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mAutoPlayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {// 消息是启动自动播放
				case 1:
					autoPlay();
					break;
			}
		}
	};

	/**
	 * 初始化视图组件
	 */
	private void initView() {
		bezierFireworkAnim = new BezierFireworkAnim(PlayActivity.this);
		mSb= findViewById(R.id.sb);
		mSb.setOnSeekBarChangeListener(this);
		mIvBigger= findViewById(R.id.iv_bigger);
		mIvBigger.setOnClickListener(this);
		mIvSmaller= findViewById(R.id.iv_smaller);
		mIvSmaller.setOnClickListener(this);
		initPianoView();
		mIvBack= findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);
		mIvMusic= findViewById(R.id.iv_music);
		mIvMusic.setOnClickListener(this);
		scrollView = findViewById(R.id.sl);
		rlDropArea = findViewById(R.id.rlDropArea);
		mLine = findViewById(R.id.line);
		// Returning true consumes touches that reach the scroll view itself, so dragging does not
		// scroll it; its position is set only through scroll().
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * 初始化钢琴控件
	 */
	private void initPianoView() {
		mPv = findViewById(R.id.pv);
		mPv.setOnClickListener(this);
		mPv.setPianoListener(this);
		mPv.setAutoPlayListener(this);
		mPv.setOnGetWhiteBlackKey(this);
		mPv.setLoadAudioListener(this);
		mPv.setAutoScrollListener(this);
		// mSb is already assigned at this point because initView looks it up before calling
		// initPianoView.
		mPv.scroll(mSb.getProgress());
	}
	/** 关闭对话框 */
	public void closeDialog() {
		if (mDialog != null &&mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	@Override
	public void onPianoInitFinish() {
		// Drops are redrawn once the piano reports that its key layout is ready.
		mPv.reDrawDrop();
	}

	@Override
	public void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int positionOfGroup, ImageView imageView) {
		// Only the first image with the same group and position is tested; if it is outside the
		// hit window, later images for that key are not tried.
		boolean flag = false;
		if(imgs != null && imgs.size()>0){
			for(ImageView view : imgs){
				if(!flag){
					PianoKey pianoKey = (PianoKey) view.getTag();
					if(group == pianoKey.getGroup() && positionOfGroup == pianoKey.getPositionOfGroup()){
						// The hit window is 60 px either side of the line's top; with a top of
						// 800, a y between 740 and 860 counts.
						if(mLine.getTop() - 60 <= view.getY() && view.getY() <= mLine.getTop()+60){
							redBroken(view,pianoKey.getType());
							bezierFireworkAnim.startAnim(view,pianoKey.getType() == Piano.PianoKeyType.WHITE);
							Log.d("abc", "onPianoItemClick: " + view.getHeight());
						}
						flag = true;
						// redBroken may have removed the element; stop iterating
						break;
					}
				}
			}
		}
	}
	/**
	 * White keys get the red break animation and all other key types the blue one; the drawable is
	 * cast to AnimationDrawable before starting it.
	 */
	private void redBroken(ImageView view,Piano.PianoKeyType type){
		view.setImageResource(type == Piano.PianoKeyType.WHITE?R.drawable.broken_red:R.drawable.broken_blue);
		AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
		anim.start();
		// Removing the image means it cannot be hit a second time.
		imgs.remove(view);
	}
	@Override
	protected void onDestroy() {
		closeDialog();
		if(mPv!=null){
			// Stops playback before the views go away.
			mPv.stopAutoPlay();
		}
		// A replay still waiting for its delay would start on a screen that is gone.
		mAutoPlayHandler.removeCallbacksAndMessages(null);
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public void getWhiteBlackKey(ArrayList<PianoKey[]> whitePianoKeys,ArrayList<PianoKey[]> blackPianoKeys) {
	}

	/**
	 * dp转px
	 */
	private int dpToPx(int dp) {
		// Scales by xdpi over the 160 dpi baseline; at 320 xdpi, 100 dp gives 200 px.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 *  px转dp
	 */
	private int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(px * (DisplayMetrics.DENSITY_DEFAULT / displayMetrics.xdpi));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_bigger:
				// Scale grows only up to about 1.0, so at the starting value of 1.0 this button
				// has no effect until the piano has been made smaller.
				if(widthScale<=0.95){
					widthScale=(float) (widthScale+0.05);
					mPv.setWidthScale(widthScale);
					mPv.requestLayout();
					mPv.postInvalidate();
					// The current progress is re-applied because the piano width changed, which
					// moves the pixel offset for the same share.
					mPv.scroll(mSb.getProgress());
					scroll(mSb.getProgress());
				}
				break;
			case R.id.iv_smaller:
				// Each press takes off 0.05 until the value drops below 0.55, so the smallest
				// scale is about 0.5.
				if(widthScale>=0.55){
					widthScale=(float)(widthScale-0.05);
					mPv.setWidthScale(widthScale);
					mPv.requestLayout();
					mPv.postInvalidate();
					mPv.scroll(mSb.getProgress());
					scroll(mSb.getProgress());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Called for user drags and for setProgress alike, so both scroll paths stay in step.
		mPv.scroll(progress);
		scroll(progress);
		Log.d("devon","progress---"+progress);
	}

	/**
	 * Maps progress 0–100 onto the scrollable range pianoWidth minus layoutWidth; with 3000 and
	 * 1000, progress 25 gives 500. The two ends are set exactly so rounding cannot leave a gap at
	 * either edge.
	 */
	public void scroll(int progress){
		int scrollValue = 0;
		switch (progress) {
			case 0://滚动到最左端
				scrollValue = 0;
				break;
			case 100://滚动到最右端
				scrollValue = mPv.getPianoWidth() - mPv.getLayoutWidth();
				break;
			default:
				scrollValue = (int) ((progress / 100.f) * (mPv.getPianoWidth() - mPv.getLayoutWidth()));
				break;
		}
		scrollView.scrollTo(scrollValue, 0);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


	// 开始加载音频
	@Override
	public void loadPianoAudioStart() {
		// Indeterminate and not cancelable; closed by loadPianoAudioFinish, loadPianoAudioError or
		// onDestroy through closeDialog.
		mDialog = new MaterialDialog.Builder(this).content(getString(R.string.zhenzaijiazai)).progress(true, 0).cancelable(false).show();
	}

	@Override
	public void loadPianoAudioFinish() {
		closeDialog();
	}

	@Override
	public void loadPianoAudioError(Exception e) {
		Toast.makeText(getApplicationContext(), getString(R.string.chushihua), Toast.LENGTH_SHORT).show();
		closeDialog();
	}

	@Override
	public void loadPianoAudioProgress(int progress) {

	}

	@Override
	public void autoScrollListener(int autoscroll) {
		Log.d("abc", "autoScrollListener: " + autoscroll);
	}

	@Override
	public void onPianoAutoPlayStart() {

	}

	@Override
	public void onPianoAutoPlayEnd() {

	}
	@Override
	public void onPianoAutoPlayAgain() {
		// Replays start again at scale 1.0 after the same 2000 ms delay; autoPlay then clears the
		// old drops.
		widthScale=1.0f;
		mPv.setWidthScale(widthScale);
		mPv.requestLayout();
		mPv.postInvalidate();
		mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);//延迟启动自动播放
	}


	@Override
	public ViewGroup getBannerView() {
		// Looked up on first use and cached afterwards.
		if (mContainerBannerView == null) {
			mContainerBannerView = findViewById(R.id.banner_view_container);
		}
		return mContainerBannerView;
	}

	@Override
	public ViewGroup getFloatView() {
		// Only the banner container is provided; every other ad container getter returns null.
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

	@Override
	public String[] getAdType() {
		return new String[]{CommonConfig.sharedCommonConfig.interstitialAdName, CommonConfig.sharedCommonConfig.nativeLAdName,
				CommonConfig.sharedCommonConfig.nativeSAdName, CommonConfig.sharedCommonConfig.nativeMAdName,
				CommonConfig.sharedCommonConfig.vedioAdName, CommonConfig.sharedCommonConfig.bannerAdName,
				CommonConfig.sharedCommonConfig.floatAdName, CommonConfig.sharedCommonConfig.splashAdName};
	}

	@Override
	public void onAdClick(int id) {
		super.onAdClick(id);
		// Only ad id 9 is reported, and each event goes to both SDKs, once under the play-screen
		// name and once under the general name.
		switch (id) {
			case 9:
				TCAgent.onEvent(this, "小米广告点击数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告点击数-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告点击数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告点击数-横幅广告");
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoaded(int id) {
		super.onLoaded(id);
		// A successful load is counted both as a success and as a request.
		switch (id) {
			case 9:
				TCAgent.onEvent(this, "小米广告请求成功数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求成功数-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-横幅广告");

				ZhugeSDK.getInstance().track(this, "小米广告请求成功数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求成功数-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadFailed(int id) {
		super.onLoadFailed(id);
		// A failed load is also counted as a request, so request counts equal successes plus
		// failures.
		switch (id) {
			case 9:
				TCAgent.onEvent(this, "小米广告请求失败数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求失败数-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-横幅广告");

				ZhugeSDK.getInstance().track(this, "小米广告请求失败数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求失败数-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告请求数-横幅广告");
				break;
			default:
				break;
		}
	}

	@Override
	public void onAdExposure(int id) {
		super.onAdExposure(id);
		switch (id) {
			case 9:
				TCAgent.onEvent(this, "小米广告展示数-钢琴演奏界面-横幅广告");
				TCAgent.onEvent(this, "小米广告展示数-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告展示数-钢琴演奏界面-横幅广告");
				ZhugeSDK.getInstance().track(this, "小米广告展示数-横幅广告");
				break;
			default:
				break;
		}
	}
}
