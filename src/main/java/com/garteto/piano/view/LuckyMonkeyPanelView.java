package com.garteto.piano.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Eight prize cells round an empty centre (where the screen puts its draw button), numbered
 * clockwise from the top left: 0 1 2 / 7 . 3 / 6 5 4. While a game runs the highlight moves one
 * cell per step; after tryToStop it slows down, ends on the asked cell and then calls the listener.
 */
public class LuckyMonkeyPanelView extends ViewGroup {
    private static final int[] COLUMN = {0, 1, 2, 2, 2, 1, 0, 0};
    private static final int[] ROW = {0, 0, 0, 1, 2, 2, 2, 1};
    /**
     * Level 1 on cells 0 and 6, level 3 on 2, 4 and 7, level 4 on 1, 3 and 5, as the draw screen
     * maps its prize levels to cells.
     */
    private static final String[] PRIZES = {"VIP会员", "积分", "优惠券", "积分", "优惠券", "积分", "VIP会员", "优惠券"};
    private static final int STEP_MS = 100;
    private static final int SLOW_DOWN_MS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LuckyMonkeyAnimationListener listener;
    private boolean running;
    private int current;
    private int delay;
    /**
     * Steps until the highlight reaches the stop cell; -1 until tryToStop is called.
     */
    private int stepsLeft = -1;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            ((ItemView) getChildAt(current)).setFocus(false);
            current = (current + 1) % 8;
            ((ItemView) getChildAt(current)).setFocus(true);
            if (stepsLeft > 0) {
                stepsLeft--;
                delay += SLOW_DOWN_MS;
            }
            if (stepsLeft == 0) {
                running = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            } else {
                handler.postDelayed(this, delay);
            }
        }
    };

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String prize : PRIZES) {
            PrizeItemView item = new PrizeItemView(context);
            item.setText(prize);
            item.setFocus(false);
            addView(item);
        }
    }

    public void startGame() {
        running = true;
        stepsLeft = -1;
        delay = STEP_MS;
        ((ItemView) getChildAt(current)).setFocus(true);
        handler.postDelayed(step, delay);
    }

    /**
     * Lets the highlight run one more round, then stop on cell (0..7).
     */
    public void tryToStop(int cell) {
        stepsLeft = 8 + (cell - current + 8) % 8;
    }

    public boolean isGameRunning() {
        return running;
    }

    public void setGameListener(LuckyMonkeyAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(step);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int cell = MeasureSpec.makeMeasureSpec(size / 3 - 2 * gap(size), MeasureSpec.EXACTLY);
        for (int i = 0; i < 8; i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getWidth() / 3;
        int gap = gap(getWidth());
        for (int i = 0; i < 8; i++) {
            View child = getChildAt(i);
            child.layout(COLUMN[i] * cell + gap, ROW[i] * cell + gap, (COLUMN[i] + 1) * cell - gap, (ROW[i] + 1) * cell - gap);
        }
    }

    private static int gap(int size) {
        return size / 60;
    }

    public interface LuckyMonkeyAnimationListener {
        void onAnimationEnd();
    }

    /**
     * One prize cell; the highlighted cell is selected and amber.
     */
    static class PrizeItemView extends TextView implements ItemView {
        PrizeItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#5D4037"));
        }

        @Override
        public void setFocus(boolean hasFocus) {
            setSelected(hasFocus);
            setBackgroundColor(Color.parseColor(hasFocus ? "#FFB300" : "#FFF3E0"));
        }
    }
}
