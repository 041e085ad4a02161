// Stand-in for littlejie CircleProgress (GitHub source, never published): a ring that fills in
// proportion to value/maxValue, with the value in the middle, the hint above it and the unit below.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a 270-degree ring that starts at 135 degrees: a grey track, and over it the coloured part
 * in proportion to value/maxValue, with the rounded value, the hint and the unit as text. The
 * attrs reach only View, so unlike the library's view, this stub reads none of the ring's XML
 * attributes.
 */
public class CircleProgress extends View {
    private static final float START_ANGLE = 135f, SWEEP_ANGLE = 270f;
    private float mValue;
    private float mMaxValue = 100f;
    private String mHint = "";
    private String mUnit = "";
    private int mArcColor;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcColor = arcColor();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Colour of the filled part of the ring. */
    protected int arcColor() {
        return Color.rgb(0x5C, 0xC6, 0xAC);
    }

    /** The value, kept between 0 and maxValue. */
    public void setValue(float value) {
        // The new value shows at once; the library's setValue animates the ring from the old value
        // to the new one.
        mValue = Math.max(0f, Math.min(value, mMaxValue));
        invalidate();
    }

    public float getValue() {
        return mValue;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        mValue = Math.min(mValue, maxValue);
        invalidate();
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public void setHint(String hint) {
        mHint = hint == null ? "" : hint;
        invalidate();
    }

    public String getHint() {
        return mHint;
    }

    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    public String getUnit() {
        return mUnit;
    }

    /** The part of the ring that is filled, 0 to 1. */
    public float getPercent() {
        return mMaxValue <= 0 ? 0f : mValue / mMaxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 8 * density;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f - stroke;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(Color.rgb(0xE8, 0xE8, 0xE8));
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        mArcPaint.setColor(mArcColor);
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * getPercent(), false, mArcPaint);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(r / 2.5f);
        canvas.drawText(String.valueOf(Math.round(mValue)), cx, cy + mTextPaint.getTextSize() / 3f, mTextPaint);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(r / 5f);
        canvas.drawText(mHint, cx, cy - r / 2.5f, mTextPaint);
        canvas.drawText(mUnit, cx, cy + r / 2f, mTextPaint);
    }
}
