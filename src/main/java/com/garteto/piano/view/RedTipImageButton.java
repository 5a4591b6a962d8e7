package com.garteto.piano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that can show a small red dot in one corner.
 */
public class RedTipImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int redTipPosition = -1;

    public RedTipImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    /**
     * position: 0 top left, 1 top right, 2 bottom left, 3 bottom right; any other value hides the dot.
     */
    public void setRedTipPosition(int position) {
        redTipPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redTipPosition < 0 || redTipPosition > 3) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 5f;
        float x = redTipPosition % 2 == 0 ? r : getWidth() - r;
        float y = redTipPosition < 2 ? r : getHeight() - r;
        canvas.drawCircle(x, y, r, paint);
    }
}
