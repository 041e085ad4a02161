/*
 * Keeps one boolean state and draws it: onMeasure asks for a 50 by 30 dp area, and onDraw paints a
 * rounded track in the on or off color with a round spot at the matching end. The click listener
 * set in the constructor calls toggle, which is the only path that calls the OnToggleChanged
 * listener.
 */
package com.norvobex.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Drawn on/off switch: a tap flips it and tells the OnToggleChanged listener; setToggleOn and
 * setToggleOff only set the state (as the screens do when showing a saved setting).
 */
public class ToggleButton extends View {

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = 0xff4ebb7f;
    private int offColor = 0xffdadbda;
    private int spotColor = 0xffffffff;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Flips the switch and tells the listener. */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // resolveSize uses the parent's size for an EXACTLY spec and the smaller of the two for
        // AT_MOST.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The corner radius is half the height, so the track ends are half circles.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? onColor : offColor);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(spotColor);
        // The spot sits one radius in from the right end when on and from the left when off; its
        // radius is r - h/15, so with h = 30 px it is 15 - 2 = 13 px, leaving a 2 px ring of track
        // around it.
        float cx = toggleOn ? w - r : r;
        canvas.drawCircle(cx, r, r - h / 15f, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
