/*
 * The searching flag drives both the animation and the drawing. startSearch posts turn, which
 * advances the angle, redraws and reposts itself every 20 ms until the flag is cleared. onDraw
 * always draws four rings and adds the rotated beam only while searching. Detaching the view stops
 * the loop.
 */
package com.norvobex.activity.activity_II.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar sweep shown while the device list searches: startSearch starts the turning beam,
 * stopSearch stops it and leaves the rings.
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean searching = false;
    /**
     * The beam angle in degrees, kept within 0 to 359 by the modulo.
     */
    private int degree = 0;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Once searching is false, the runnable stops reposting itself and the loop ends.
            if (searching) {
                // 3° per 20 ms tick, so a full turn takes 120 ticks, about 2.4 s.
                degree = (degree + 3) % 360;
                invalidate();
                postDelayed(this, 20);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(0x663399ff);
    }

    public void startSearch() {
        // Calls made while already searching do nothing, so a second loop is not started.
        if (!searching) {
            searching = true;
            // Clears any pending tick before posting a fresh one.
            removeCallbacks(turn);
            post(turn);
        }
    }

    public void stopSearch() {
        searching = false;
        removeCallbacks(turn);
        // Redraws so the beam disappears at once.
        invalidate();
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // 2 px less than half the shorter side, so the 2 px ring stroke stays inside the view.
        float r = Math.min(cx, cy) - 2;
        // Rings at a quarter, half, three quarters and the full radius.
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, r * i / 4, ringPaint);
        }
        if (searching) {
            // A new gradient is created each frame because its centre depends on the current size.
            beamPaint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, 0xaa3399ff));
            canvas.save();
            // Rotating the canvas, not the gradient, turns the beam; save and restore keep the
            // rotation off any later drawing.
            canvas.rotate(degree, cx, cy);
            canvas.drawCircle(cx, cy, r, beamPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the loop does not outlive the view.
        stopSearch();
        super.onDetachedFromWindow();
    }
}
