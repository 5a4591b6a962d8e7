/*
 * Spawns SPARKS image views on the activity's decor view at the centre of the given view. Each one
 * moves for 600 ms along its own quadratic Bezier curve, from the centre through a raised control
 * point to a random end point, and fades as it goes. Each spark has its own ValueAnimator whose
 * end listener removes it from the decor, so nothing stays behind after a burst.
 */
package com.garteto.piano.fireworkanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garteto.piano.R;

import java.util.Random;

/**
 * A short burst: a few sparks fly from a view's centre along quadratic Bezier curves over the
 * activity's window, fade out and are removed.
 */
public class BezierFireworkAnim {
    private static final int SPARKS = 6;
    private final Activity activity;
    private final Random random = new Random();

    public BezierFireworkAnim(Activity activity) {
        this.activity = activity;
    }

    /** Red sparks for a white key's note, blue for a black key's. */
    public void startAnim(View view, boolean isWhite) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Sparks are a third of the view's width but at least 8 px; e.g. a 90 px key gives 30 px
        // sparks.
        final int size = Math.max(view.getWidth() / 3, 8);
        final float x0 = at[0] + view.getWidth() / 2f - size / 2f;
        final float y0 = at[1] + view.getHeight() / 2f - size / 2f;
        for (int i = 0; i < SPARKS; i++) {
            final ImageView spark = new ImageView(activity);
            spark.setImageResource(isWhite ? R.drawable.note_white : R.drawable.note_black);
            decor.addView(spark, new FrameLayout.LayoutParams(size, size));
            // The end point lands up to six spark sizes left or right and up to four below the
            // start. The control point sits midway in x and six sizes up, so the curve rises
            // before it falls.
            final float x2 = x0 + (random.nextFloat() - 0.5f) * size * 12;
            final float y2 = y0 + random.nextFloat() * size * 4;
            final float x1 = (x0 + x2) / 2;
            final float y1 = y0 - size * 6;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = animation.getAnimatedFraction();
                    float u = 1 - t;
                    spark.setX(u * u * x0 + 2 * u * t * x1 + t * t * x2);
                    spark.setY(u * u * y0 + 2 * u * t * y1 + t * t * y2);
                    spark.setAlpha(u);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    decor.removeView(spark);
                }
            });
            animator.start();
        }
    }
}
