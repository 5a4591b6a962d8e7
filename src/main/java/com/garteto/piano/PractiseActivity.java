/*
 * Runs a piano practice screen for one song: on the first resume it parses the song passed in the
 * intent, and two seconds later a handler message starts a run. Each run resets the static score,
 * asks the piano view for falling dot images and centres the seek bar on the keys they use. A key
 * press breaks the first dot on that key if it is near the hit line, which adds a point saved to
 * the "score" preferences and fires an animation. The seek bar and the zoom buttons move and scale
 * the keyboard. The ad callbacks forward type 9 events to the analytics libraries.
 */
package com.garteto.piano;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.google.gson.Gson;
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
import com.garteto.piano.listener.OnPianoItemListener;
import com.garteto.piano.listener.OnPianoListener;
import com.garteto.piano.utils.MidiUtils;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.view.PianoView;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class PractiseActivity extends BaseActivity implements OnPianoListener, OnLoadAudioListener, SeekBar.OnSeekBarChangeListener,
OnAutoScrollListener, OnGetWhiteBlackKey, View.OnClickListener, OnPianoAutoPlayListener, OnPianoItemListener {
	private static final String TAG = "PractiseActivity";
	private static final String CONFIG_FILE_NAME = "simple_little_star_config";
	private static final boolean USE_CONFIG_FILE = false;
	private static final long LITTLE_STAR_BREAK_SHORT_TIME = 500;
	private static final long LITTLE_STAR_BREAK_LONG_TIME = 1000;
	/**
	 * 横向滚动条
	 */
	public SeekBar seekBar;
	/**
	 * Shared through a static field with the piano view's drop handling; onDestroy clears it only
	 * when this screen is still the current instance.
	 */
	public static RelativeLayout rlDropArea;
	public PianoView pianoView;
	private int scrollProgress = 0;// 滚动条的进度
	private ImageView mBackIv;
	private Button mIvBigger;
	private Button mIvSmaller;
	private Button btnMusic;
	private boolean isPlay = false;
	private ArrayList<AutoPlayEntity> midiParseList = null;

	/**
	 * Zoom factor changed in 0.05 steps by the zoom buttons, kept between about 0.5 and 1.0 by the
	 * checks in onClick.
	 */
	private float widthScale = 1.0f;

	/**
	 * Points at the most recently created instance until it is destroyed.
	 */
	public static PractiseActivity mInstance;
	private List<ImageView> imgs;// 下落的圆点集合
	/**
	 * Static, so other code can read the last run's result; autoPlay resets it to 0 and redBroken
	 * raises it by one per hit, saving each new value under "score".
	 */
	public static int score = 0;
	private BezierFireworkAnim bezierFireworkAnim;
	private View mLine;
	private int mPianoWidth;// 钢琴的宽度
	private LearnSongInfo learnSongInfo;
	private PianoKey mKey;
	private LinearLayout mContainerBannerView;
	private HorizontalScrollView scrollView;

	@SuppressLint("HandlerLeak")
	public Handler mAutoPlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				autoPlay();
				break;
			default:
				break;
			}

		}


	};
	private MaterialDialog mDialog;
	/**
	 * Opened in onCreate; autoPlay and redBroken write through it, so neither may run before
	 * onCreate.
	 */
	SharedPreferences sp;

	/**
	 * Does nothing when no dialog was built or it is already hidden, so the load-finish,
	 * load-error and destroy paths can all call it.
	 */
	public void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 自动播放音乐
	 */
	private void autoPlay() {

		score = 0;
		// The reset value is saved before any dot falls, so a reader of the preference never sees
		// the previous run's score during a new run.
		sp.edit().putFloat("score", score).apply();

		mPianoWidth = pianoView.getLayoutWidth();
		// Each returned image carries its PianoKey as its tag; the loop below and onPianoItemClick
		// rely on that cast.
		imgs = pianoView.getAllImages(midiParseList);
		// With no dots the run does not start and only a load-failure toast is shown.
		if (imgs.isEmpty()) {
			Toast.makeText(PractiseActivity.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
		} else {
			// Old dots from an earlier run are cleared before the drop area and the line's top are
			// handed to the piano view.
			rlDropArea.removeAllViews();
			pianoView.setRlDropArea(rlDropArea, mLine.getTop());
			pianoView.practice(imgs);
			int maxX = 0;
			int minX = 0;
			// Finds the horizontal span of all keys the song uses: the smallest left edge and
			// largest right edge of each key's first area, starting from the first key's centre.
			if (imgs != null && imgs.size() > 0) {
				PianoKey firstKey = (PianoKey) imgs.get(0).getTag();
				maxX = minX = firstKey.getAreaOfKey()[0].centerX();
				for (int i = 0; i < imgs.size(); i++) {
					int left = ((PianoKey) imgs.get(i).getTag()).getAreaOfKey()[0].left;
					int right = ((PianoKey) imgs.get(i).getTag()).getAreaOfKey()[0].right;
					if (right > maxX) {
						maxX = ((PianoKey) imgs.get(i).getTag()).getAreaOfKey()[0].right;
					}
					if (left < minX) {
						minX = ((PianoKey) imgs.get(i).getTag()).getAreaOfKey()[0].left;
					}
				}
			}
			// For keys spanning minX 300 to maxX 900 the midpoint is 600; with a piano width of
			// 2400 the progress becomes 600 * 100 / 2400 = 25. When the value changes, the seek
			// bar listener scrolls the keyboard to it.
			int area = Math.round((maxX + minX) / 2);
			seekBar.setProgress(Math.round(area * 100 / pianoView.getPianoWidth()));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first, even
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practise);
		mInstance = this;

		initView();
		sp = getSharedPreferences("score", Context.MODE_PRIVATE);

		pianoView = findViewById(R.id.pv);
		// Lets up to 10 sounds play at the same time, so fast or overlapping notes are not cut
		// off.
		pianoView.setSoundPollMaxStream(10);
		seekBar = findViewById(R.id.sb);
		mBackIv = findViewById(R.id.iv_back);
		mIvBigger = findViewById(R.id.iv_bigger);
		mIvBigger.setOnClickListener(this);
		mIvSmaller = findViewById(R.id.iv_smaller);
		mIvSmaller.setOnClickListener(this);
		btnMusic = findViewById(R.id.iv_music);
		rlDropArea = findViewById(R.id.rlDropArea);
		scrollView = findViewById(R.id.sl);
		// Returning true swallows every touch, so the keyboard moves only through the seek bar and
		// the auto-scroll callback.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});

		pianoView.setPianoListener(this);// 监听钢琴点击事件
		pianoView.setAutoPlayListener(this);// 自动播放监听
		pianoView.setLoadAudioListener(this);// 监听音频加载
		pianoView.setAutoScrollListener(this);// 自动滚动监听
		pianoView.setOnGetWhiteBlackKey(this);// 获取白键和黑键的坐标
		pianoView.setOnPianoItemListener(this);// 监听圆点掉落碰撞事件

		pianoView.setAutoScrollListener(this);
		
		seekBar.setOnSeekBarChangeListener(this);
		btnMusic.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
		
		String jsonFileName ="little_star_.json";
		String json = MidiUtils.getJson(jsonFileName, this);
		Gson gson = new Gson();
		Sheet sh = gson.fromJson(json, Sheet.class);
		
		adRelated();
	}
	private void adRelated(){
		// The banner is shown unless the "isClosePractiseBanner" preference is true; it defaults
		// to false.
		boolean isClosePractiseBanner = (boolean)SharedPreferencesUtils.get(PractiseActivity.this, "isClosePractiseBanner", false);
		if(!isClosePractiseBanner){
			showBannerAd();
		}
	}
	private void initView() {
		mLine = findViewById(R.id.line);
		bezierFireworkAnim = new BezierFireworkAnim(PractiseActivity.this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	private void initMidiParseList() {
		// Requires a "sheet" extra in the intent; without it the read of midi below throws.
		learnSongInfo = (LearnSongInfo) getIntent().getSerializableExtra("sheet");
		midiParseList = MidiUtils.getMidiParse(this, learnSongInfo.midi);
		// On a null result the list stays null and the next onResume tries again; an empty list is
		// kept, so it is not retried.
		if (midiParseList != null && midiParseList.size() > 0) {
			pianoView.setWidthScale(1);
			pianoView.requestLayout();
			pianoView.postInvalidate();
			// Message 1 starts autoPlay after 2 s. onResume calls this only until a song is parsed.
			mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);

		} else {
			Toast.makeText(PractiseActivity.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPianoInitFinish() {
		pianoView.reDrawDrop();
	}

	@Override
	public void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int positionOfGroup, ImageView imageView) {

	}

	@Override
	public void loadPianoAudioStart() {
		// The dialog cannot be cancelled and blocks the screen until loadPianoAudioFinish or
		// loadPianoAudioError closes it.
		mDialog = new MaterialDialog.Builder(this).content(getString(R.string.zhenzaijiazai))
				.progress(true, 0).cancelable(false).show();
	}

	@Override
	public void loadPianoAudioFinish() {
		closeDialog();
	}

	@Override
	public void loadPianoAudioError(Exception e) {
		closeDialog();
		Toast.makeText(getApplicationContext(), getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loadPianoAudioProgress(int progress) {
		Log.e("TAG", "progress:" + progress);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		pianoView.scroll(progress);
		// This pixel scroll is replaced at once by scroll(progress), which turns the percentage
		// into a pixel offset.
		scrollView.scrollTo(progress, 0);
		scroll(progress);

	}
	/**
	 * Maps a 0–100 percentage to a pixel offset over the scrollable width. For a piano width of
	 * 2400 and a layout width of 1080, progress 25 gives 0.25 * 1320 = 330, and 100 gives exactly
	 * 1320.
	 */
	public void scroll(int progress){
		int scrollTopPx = 0;
		switch (progress) {
        case 0:
        	scrollTopPx = 0;
            break;
        case 100:
        	scrollTopPx =pianoView.getPianoWidth() - pianoView.getLayoutWidth();
            break;
        default:
        	scrollTopPx =(int) ((progress/100f) * ( pianoView.getPianoWidth() - pianoView.getLayoutWidth()));
            break;
    }
	scrollView.scrollTo(scrollTopPx, 0);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onResume() {
		// A run already going on keeps going when the screen comes back.
		if (midiParseList == null) {
			initMidiParseList();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The visible share of the piano as a percentage is worked out once; if the piano width is
		// still 0 the integer division throws, the catch leaves it at 0, and it is tried again on
		// the next click.
		if (scrollProgress == 0) {
			try {
				scrollProgress = pianoView.getLayoutWidth() * 100 / pianoView.getPianoWidth();
			} catch (Exception e) {

			}
		}
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_bigger:
			// Growing stops once the scale is above 0.95, so it tops out at about 1.0.
			if (widthScale <= 0.95) {
				widthScale += 0.05;
				pianoView.setWidthScale(widthScale);
				pianoView.requestLayout();
				pianoView.postInvalidate();
				// After rescaling, the current seek bar percentage is applied again so the view
				// stays at the same relative position.
				pianoView.scroll(seekBar.getProgress());
				scrollView.scrollTo(seekBar.getProgress(), 0);
				scroll(seekBar.getProgress());
			}
			break;
		case R.id.iv_smaller:
			// Shrinking stops once the scale is below 0.55, so it bottoms out at about 0.5.
			if (widthScale >= 0.55) {
				widthScale -= 0.05;
				pianoView.setWidthScale(widthScale);
				pianoView.requestLayout();
				pianoView.postInvalidate();
				pianoView.scroll(seekBar.getProgress());
				scrollView.scrollTo(seekBar.getProgress(), 0);
				scroll(seekBar.getProgress());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 霹雳开花
	 */
	private void blueBroken(ImageView img) {
		img.setImageResource(R.drawable.broken_blue);
		AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
		animationDrawable.start();
		imgs.remove(img);
	}

	/**
	 * White keys get the red break animation and all others the blue one. A point is added only if
	 * the animation is running, and the dot leaves imgs so it cannot be hit twice; a caller
	 * looping over imgs must stop after this call.
	 */
	private void redBroken(ImageView img, Piano.PianoKeyType type) {
		if (type == Piano.PianoKeyType.WHITE) {
			img.setImageResource(R.drawable.broken_red);
		} else {
			img.setImageResource(R.drawable.broken_blue);
		}
		AnimationDrawable animationDrawable = (AnimationDrawable) img.getDrawable();
		animationDrawable.start();

		if(animationDrawable.isRunning()){
			sp.edit().putFloat("score", ++score).apply();
			Log.d("score", "redBroken: "+score);
		}

		imgs.remove(img);
	}

	/**
	 * 将dp转为px
	 */
	private float convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi / 160; for example, 24 dp at 480 dpi gives 24 * 3 = 72 px.
		return dp * (metrics.densityDpi / 160f);
	}

	@Override
	public void onPianoAutoPlayAgain() {

		// The scale goes back to 1 before the next run is scheduled, so the dots are laid out on a
		// full-size keyboard.
		pianoView.setWidthScale(1);
		pianoView.requestLayout();
		pianoView.postInvalidate();
		mAutoPlayHandler.sendEmptyMessageDelayed(1,2000);
	}

	@Override
	public void onPianoAutoPlayStart() {

		// Turns off the piano view's own click handling for as long as a run lasts.
		pianoView.setClickable(false);
		pianoView.setOnClickListener(null);
		Toast.makeText(this, "onPianoAutoPlayStart", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onPianoAutoPlayEnd() {
		Toast.makeText(this, "onPianoAutoPlayEnd", Toast.LENGTH_SHORT).show();
		isPlay = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (pianoView != null) {
			// Stopping playback and removing every pending handler message keeps a delayed
			// autoPlay from running on a destroyed screen.
			pianoView.stopAutoPlay();
		}
		mAutoPlayHandler.removeCallbacksAndMessages(null);
		closeDialog();
		// The static fields let go of this screen unless a newer one has taken them.
		if (mInstance == this) {
			mInstance = null;
			rlDropArea = null;
		}
		super.onDestroy();
	}

	@Override
	public ViewGroup getBannerView() {
		// The banner container is looked up once and then cached.
		if(mContainerBannerView == null)
			mContainerBannerView = findViewById(R.id.banner_view_container);
		return mContainerBannerView;
	}

	@Override
	public ViewGroup getFloatView() {
		// Only the banner slot is provided; the float, native, video and interstitial slots return
		// null.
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
	public void autoScrollListener(int progress) {
		// Auto-scroll progress uses the same percentage-to-pixel mapping as the seek bar.
		scroll(progress);
	}

	@Override
	public void getWhiteBlackKey(ArrayList<PianoKey[]> whitePianoKeys, ArrayList<PianoKey[]> blackPianoKeys) {

	}

	private int dpToPx(int dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Uses the horizontal physical dpi over the 160 baseline; for example, 10 dp at xdpi 320
		// gives 20 px. pxToDp below does the inverse.
		return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	private int pxToDp(int px) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return Math.round(px * (DisplayMetrics.DENSITY_DEFAULT / metrics.xdpi));
	}

	@Override
	public void onPianoItemClick(PianoKey key) {

		// Only the first dot on the pressed key is checked, even if more dots for that key are
		// falling.
		boolean broken = false;// 默认只击破一个圆点
		
		if(imgs != null && imgs.size()>0){
			for (ImageView img : imgs) {
				if (!broken) {
					PianoKey dotKey = (PianoKey) img.getTag();
					if (key.getGroup() == dotKey.getGroup()
							&& key.getPositionOfGroup() == dotKey.getPositionOfGroup()) {
						// 如果圆点与直线有碰撞则默认是这个圆点被击中
						Log.d("devon", "img.getY()----->" + img.getY() + "----mLine.getTop()---->" + mLine.getTop());
						// The hit window is 60 px either side of the line's top; with a top of
						// 1000, a dot counts only when its y is between 940 and 1060. Outside the
						// window the loop still stops, so a later dot on the same key is never
						// tried.
						if (img.getY() >= (mLine.getTop() - 60) && img.getY() <= (mLine.getTop() + 60)) {
							redBroken(img, dotKey.getType());
							Log.d("abc", "onPianoItemClick: "+img.getHeight());
							bezierFireworkAnim.startAnim(img, dotKey.getType() == Piano.PianoKeyType.WHITE);
						}
						broken = true;
						// redBroken may have removed the dot from imgs; stop iterating
						break;
					}
				}
			}
		}
	}
	@Override
	public String[] getAdType() {
		// The names are returned in a fixed order: interstitial, native L, S and M, video, banner,
		// float, splash.
		return new String[]{
				CommonConfig.sharedCommonConfig.interstitialAdName,
				CommonConfig.sharedCommonConfig.nativeLAdName,
				CommonConfig.sharedCommonConfig.nativeSAdName,
				CommonConfig.sharedCommonConfig.nativeMAdName,
				CommonConfig.sharedCommonConfig.vedioAdName,
				CommonConfig.sharedCommonConfig.bannerAdName,
				CommonConfig.sharedCommonConfig.floatAdName,
				CommonConfig.sharedCommonConfig.splashAdName};
	}

	@Override
	public void onAdClick(int adType){
		super.onAdClick(adType);
		switch (adType){
		// Only ad type 9, whose events name the banner, is reported; each click goes to TCAgent
		// and ZhugeSDK under both a screen-specific and a general event.
		case 9:
			TCAgent.onEvent(this, "小米广告点击数-钢琴练习界面-横幅广告");
			TCAgent.onEvent(this, "小米广告点击数-横幅广告");
			ZhugeSDK.getInstance().track(this,"小米广告点击数-钢琴练习界面-横幅广告");
			ZhugeSDK.getInstance().track(this,"小米广告点击数-横幅广告");
			break;
			default:break;
		}
	}

	@Override
	public void onLoaded(int adType){
		super.onLoaded(adType);
		switch (adType){
			case 9:
				TCAgent.onEvent(this, "小米广告请求成功数-钢琴练习界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求成功数-横幅广告");
				// Each success is also counted as a request, as onLoadFailed does for failures, so
				// requests equal successes plus failures.
				TCAgent.onEvent(this, "小米广告请求数-钢琴练习界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求成功数-钢琴练习界面-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求成功数-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求数-钢琴练习界面-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求数-横幅广告");
				break;
			default:break;
		}
	}
	@Override
	public void onLoadFailed(int adType){
		super.onLoadFailed(adType);
		switch (adType){
			case 9:
				TCAgent.onEvent(this, "小米广告请求失败数-钢琴练习界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求失败数-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-钢琴练习界面-横幅广告");
				TCAgent.onEvent(this, "小米广告请求数-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求失败数-钢琴练习界面-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求失败数-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求数-钢琴练习界面-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告请求数-横幅广告");
				break;
			default:break;
		}

	}
	@Override
	public void onAdExposure(int adType){
		super.onAdExposure(adType);
		switch (adType){
			case 9:
				// Exposures are counted the same way as clicks: type 9 only, per screen and in
				// total, to both libraries.
				TCAgent.onEvent(this, "小米广告展示数-钢琴练习界面-横幅广告");
				TCAgent.onEvent(this, "小米广告展示数-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告展示数-钢琴练习界面-横幅广告");
				ZhugeSDK.getInstance().track(this,"小米广告展示数-横幅广告");
				break;
			default:break;
		}
	}
}
