// Stand-in for WaveLoadingView (me.itangqi.waveloadingview:library, not served): a circle filled to
// its progress with a moving wave, and a top, centre and bottom title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private String mTopTitle = "", mCenterTitle = "", mBottomTitle = "";
    private int mProgress = 50;
    private float mPhase;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWave = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only goes to View here, unlike the library, which styles the view from its
     * own XML attributes; this stub always draws a circle with fixed colours and wave height.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTopTitle(String title) {
        mTopTitle = title == null ? "" : title;
        invalidate();
    }

    public String getTopTitle() {
        return mTopTitle;
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title == null ? "" : title;
        invalidate();
    }

    public String getCenterTitle() {
        return mCenterTitle;
    }

    public void setBottomTitle(String title) {
        mBottomTitle = title == null ? "" : title;
        invalidate();
    }

    public String getBottomTitle() {
        return mBottomTitle;
    }

    /** Water level, 0 to 100. */
    public void setProgressValue(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (r <= 0) {
            return;
        }
        int save = canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0xEE, 0xF7, 0xF5));
        canvas.drawCircle(cx, cy, r, mPaint);
        float level = cy + r - 2 * r * mProgress / 100f;
        float amp = r * 0.08f;
        mWave.reset();
        mWave.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            mWave.lineTo(x, level + amp * (float) Math.sin((x - cx + r) / (2 * r) * 2 * Math.PI + mPhase));
        }
        mWave.lineTo(cx + r, cy + r);
        mWave.close();
        mPaint.setColor(Color.rgb(0x5C, 0xC6, 0xAC));
        canvas.drawPath(mWave, mPaint);
        canvas.restoreToCount(save);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(r / 2.5f);
        canvas.drawText(mCenterTitle, cx, cy + mPaint.getTextSize() / 3f, mPaint);
        mPaint.setTextSize(r / 6f);
        canvas.drawText(mTopTitle, cx, cy - r / 2f, mPaint);
        canvas.drawText(mBottomTitle, cx, cy + r / 1.6f, mPaint);
        if (isShown()) {
            mPhase += 0.15f;
            postInvalidateDelayed(40);
        }
    }
}
