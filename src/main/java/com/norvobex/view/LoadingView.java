/*
 * Draws a white 270-degree arc in the largest centred square and turns it 12 degrees every 40 ms;
 * each frame is scheduled from onDraw itself.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning arc shown while a picture loads; it turns while visible and attached.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the side, at least 2 px, and the oval is inset by one stroke
        // each side. Example: 120x120 gives stroke 10 and oval 10..110.
        float stroke = Math.max(2, size / 12);
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2 + stroke, top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
        // With the view hidden or detached (no window token) no frame is scheduled, so the spin
        // stops until the next draw.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            angle = (angle + 12) % 360;
            postInvalidateDelayed(40);
        }
    }
}
