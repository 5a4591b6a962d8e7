/*
 * Runs a daily lucky-draw panel. The remaining draw count is read from shared preferences under
 * 'lottery_count'. A draw click proceeds only when draws remain, five seconds have passed since
 * the last draw and the panel is idle; setProbability then picks a prize level from that count and
 * lowers it, the spin starts, and getLuck posts a delayed task that stops the panel on a cell for
 * that level. When the stop animation ends, the new count is saved and levels 1 to 3 show a prize
 * dialog a second later. prizeLevel, lottery_count and drawTime carry state between these steps,
 * and the static handler holds every delayed task.
 */
package com.garteto.piano;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.ta.sdk.TMItTm;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.cysano.common.feedback.JumpContactOperation;
import com.garteto.piano.utils.SharedPreferencesUtils;
import com.garteto.piano.utils.ToastUtil;
import com.garteto.piano.view.LuckyMonkeyPanelView;
import com.garteto.piano.view.WinningHintDialog;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.tendcloud.tenddata.TCAgent;

import java.util.Random;


public class SudokuTurnTableActivity extends BaseActivity {
    @BindView(R.id.lucky_panel)
    LuckyMonkeyPanelView luckyPanel;
    @BindView(R.id.id_draw_btn)
    ImageView idDrawBtn;
    @BindView(R.id.rl_panel_view)
    RelativeLayout rlPanelView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_hint_count)
    TextView tvHintCount;
    @BindView(R.id.tv_sweepstakes_rules)
    TextView tvSweepstakesRules;
    @BindView(R.id.rl_all_bg)
    RelativeLayout rlAllBg;
    @BindView(R.id.tv_mail_hint)
    TextView tvMailHint;
    private InterstitialAD interstitialAD;
    private WinningHintDialog winningHintDialog;
    /**
     * Draws left today; lowered in setProbability but written back to preferences only in
     * onAnimationEnd.
     */
    private int lottery_count;
    private Random random;
    /**
     * Set by setProbability to 1, 3 or 4 and read later by getLuck's stop task and animation
     * listener, so it must be set before getLuck runs.
     */
    private int prizeLevel;
    private int roll;
    private boolean isErr0;
    /**
     * Start time in ms of the latest draw; 0 before the first one, so the five-second gate never
     * blocks the first click.
     */
    private long drawTime;


    private TMItTm mTMItAd;
    private String codeId = "903567504";
    private boolean onDownloadPaused = true;


    /**
     * Static, so posted runnables can outlive this activity. The runnable in getLuck checks
     * isFinishing for that reason, and onDestroy drops what is still waiting.
     */
    private static Handler handler = new Handler();
    private JumpContactOperation operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sudoku_turn_table);
        ButterKnife.bind(this);
        initView();


    }


    private void initView() {


        initNetworkLink();
        random = new Random();
        // SharedPreferencesUtils.get returns an Object, cast to int here; with no stored value the
        // default 0 makes the screen report the day's draws as used up.
        lottery_count = (int) SharedPreferencesUtils.get(this, "lottery_count", 0);
        if (lottery_count == 0) {
            tvHintCount.setText("今日抽奖次数已用完");
        } else {
            tvHintCount.setText("今日免费抽奖次数：" + lottery_count + "次");
        }


    }


    /**
     * ButterKnife routes clicks on both ids here through the binding class, which wraps them in
     * debouncing listeners.
     */
    @OnClick({R.id.iv_back, R.id.id_draw_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                TCAgent.onEvent(this, "抽奖界面-退出按钮");


                finish();
                break;
            case R.id.id_draw_btn:
                TCAgent.onEvent(this, "抽奖界面-抽奖按钮");

                if (lottery_count != 0) {

                    // A click 2000 ms after the last draw gives 2000 < 5000 and only shows a
                    // toast; at 5000 ms or later the draw can proceed.
                    if (System.currentTimeMillis() - drawTime < 5000) {
                        ToastUtil.showToast("心急吃不了热豆腐，请5秒后再点击哦");
                    } else {
                        // While the panel is still spinning the click is ignored with no message.
                        if (!luckyPanel.isGameRunning()) {
                            // setProbability must run first to fix prizeLevel, and drawTime is set
                            // before getLuck because getLuck measures its delay from it.
                            setProbability();
                            drawTime = System.currentTimeMillis();
                            luckyPanel.startGame();
                            getLuck();

                        }
                    }
                } else {
                    ToastUtil.showToast("今日抽奖次数已用完");
                }
                // lottery_count 抽奖次数
                break;
        }
    }


    /**
     * The band is chosen from the count before this draw. With 7–8 draws left: level 3 at 1 in 5,
     * else level 4. With 3–6: roll 0–2 gives level 1 (3%), 3–39 gives level 3 (37%), 40–99 gives
     * level 4 (60%). With 1–2: 5% level 1, 45% level 3, 50% level 4. Level 2 is never picked here.
     */
    public void setProbability() {
        if (lottery_count <= 8 && lottery_count > 6) {
            roll = random.nextInt(5);  // 0 - 4
            Log.i("ceshiyixia", "i ： " + roll);
            if (roll == 0) { // 金币
                prizeLevel = 3;
            } else { // 积分
                prizeLevel = 4;
            }
        } else if (lottery_count <= 6 && lottery_count > 2) {
            roll = random.nextInt(100);  // 0 - 99
            Log.i("ceshiyixia", "i ： " + roll);
            if (roll < 3 && roll >= 0) {
                prizeLevel = 1;
            } else if (roll < 40 && roll >= 3) { // 金币
                prizeLevel = 3;
            } else if (roll <= 99 && roll >= 40) { // 积分
                prizeLevel = 4;
            }
        } else if (lottery_count <= 2 && lottery_count > 0) {
            roll = random.nextInt(100);  // 0 - 99
            Log.i("ceshiyixia", "i ： " + roll);
            if (roll < 5 && roll >= 0) {  // 一等奖
                prizeLevel = 1;
            } else if (roll < 50 && roll >= 5) { // 金币
                prizeLevel = 3;
            } else if (roll <= 99 && roll >= 50) { // 积分
                prizeLevel = 4;
            }
        }

        Log.d("MARK_LUCKY", "setProbability: " + prizeLevel);
        lottery_count--;
        // Example: with 3 draws left the 3–6 band is used, the count drops to 2 and the text shows
        // 2 draws left.
        tvHintCount.setText("今日免费抽奖次数：" + lottery_count + "次");

    }


    /**
     * Makes the mail string inside tvMailHint a styled, underlined link; a tap logs an analytics
     * event and opens email through a JumpContactOperation kept in the operation field.
     */
    private void initNetworkLink() {
        String feedbackString = getResources().getString(R.string.mail);
        Link emailLink = new Link(feedbackString).setTextColor(Color.parseColor("#24a0ee")).setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f).setUnderlined(true).setBold(true).setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        TCAgent.onEvent(SudokuTurnTableActivity.this, "抽奖界面-邮箱联系我们");

                        operation = new JumpContactOperation(SudokuTurnTableActivity.this);
                        operation.jumpEmail();
                    }
                });

        // The link attaches only where tvMailHint's text contains the mail string, so the layout
        // text and that resource must match.
        LinkBuilder.on(tvMailHint).addLink(emailLink).build();
    }



    /**
     * The delay is 3000 ms minus the time since drawTime when that time is under 5000 ms, else 0.
     * Because onViewClicked sets drawTime just before this call, the elapsed time is near 0 and
     * the panel is asked to stop about 3 seconds after the spin starts; 10 ms elapsed gives 2990
     * ms.
     */
    private void getLuck() {
        long delayTime = System.currentTimeMillis() - drawTime;
        if (delayTime < 5000) {
            delayTime = 5000 - 2000 - delayTime;
        } else {
            delayTime = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SudokuTurnTableActivity.this.isFinishing()) {
                    // getPrizePosition turns the level into a panel cell index for tryToStop.
                    luckyPanel.tryToStop(getPrizePosition(prizeLevel));
                    // The listener is replaced on every draw, so onAnimationEnd always reads this
                    // draw's prizeLevel.
                    luckyPanel.setGameListener(new LuckyMonkeyPanelView.LuckyMonkeyAnimationListener() {
                        @Override
                        public void onAnimationEnd() {

                            SharedPreferencesUtils.put(SudokuTurnTableActivity.this, "lottery_count", lottery_count);
                            // Levels 1 to 3 map directly to the dialog number; level 4 shows no
                            // dialog.
                            switch (prizeLevel) {
                                case 1: // 一等奖
                                    showWinningDialog(1);
                                    break;
                                case 2://二等奖
                                    showWinningDialog(2);
                                    break;
                                case 3://三等奖   金币
                                    showWinningDialog(3);
                                    break;
                                case 4://四等奖  积分
                                    if (isErr0) {
                                        Log.i("caonima", "穿山甲广告未加载出来");

                                        break;
                                    }
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {


                                        }
                                    }, 1000);



                                    break;
                            }

                        }
                    });
                }
            }
        }, delayTime);
    }

    /**
     * Builds the dialog now but shows it after 1000 ms through the static handler, which onDestroy
     * clears; top gravity with lp.y = 80 places it 80 px below the top on a transparent
     * background.
     */
    public void showWinningDialog(int winningNum) {
        winningHintDialog = new WinningHintDialog(this, winningNum);
        winningHintDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = winningHintDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.y = 80;
        dialogWindow.setAttributes(lp);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                winningHintDialog.show();
            }
        }, 1000);

    }

    // 按奖项等级随机取转盘上的格子位置，其他等级原样返回
    private int getPrizePosition(int num) {

        // Example: level 4 with nextInt(3) returning 2 gives index4[2], cell 1. The three lists
        // together use cells 0 to 7 once each: two for level 1 and three each for levels 3 and 4.
        int pick;
        switch (num) {

            case 1:
                pick = random.nextInt(2);
                int[] index1 = new int[]{0, 6};
                return index1[pick];

            case 3: // 金币
                int[] index3 = new int[]{2, 4, 7};
                pick = random.nextInt(index3.length);
                return index3[pick];

            case 4: // 积分
                pick = random.nextInt(3);
                int[] index4 = new int[]{3, 5, 1};
                return index4[pick];


        }

        return num;

    }


    /**
     * Passing null removes every pending task on the static handler, including a getLuck stop task
     * that has not yet run.
     */
    @Override
    protected void onDestroy() {
        // A prize dialog still waiting would show on a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Of these layout hooks, only getInterstitalView returns a container, the full-screen rlAllBg;
     * the other six return null.
     */
    @Override
    public ViewGroup getBannerView() {
        return null;
    }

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
        return rlAllBg;
    }

    @Override
    public String[] getAdType() {
        // Returns eight ad names read from the shared CommonConfig instance, in the order listed.
        return new String[]{
                CommonConfig.sharedCommonConfig.interstitialAdName,
                CommonConfig.sharedCommonConfig.nativeLAdName,
                CommonConfig.sharedCommonConfig.nativeSAdName,
                CommonConfig.sharedCommonConfig.nativeMAdName,
                CommonConfig.sharedCommonConfig.vedioAdName,
                CommonConfig.sharedCommonConfig.bannerAdName,
                CommonConfig.sharedCommonConfig.floatAdName,
                CommonConfig.sharedCommonConfig.splashAdName,
        };
    }
}
