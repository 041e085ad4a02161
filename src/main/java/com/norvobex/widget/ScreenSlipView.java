/*
 * Draws a horizontal slider across the screen width with a 50-pixel margin at each end, ticks at
 * each quarter, and the min and max values printed above the ends. Dragging moves a circular knob.
 * Every onDraw maps the knob's x to a value between min and max and passes it to the listener.
 * movingx, the knob's distance from the left end, is the shared state: touch events and
 * setPosition write it, and onDraw reads it.
 */
package com.norvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Description:热区的选择
 */
public class ScreenSlipView extends View {
    private int width;
    private float[] linePoints;//各线段的端点
    private Paint paintLine, paintText, painCri, painCri2;
    private float movingx = 0;//移动的x值
    private float startX = 0;
    private float movingOld = 0;

    private float max = 6;//最大值  对应右边
    private float min = 2;//最小值  对应左边
    private float currentValue;//记录拖动的数值
    private OnSlipActionListener onSlipActionListener;


    public ScreenSlipView(Context context) {
        super(context);
        initView();
    }

    public ScreenSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScreenSlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    public void initView() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        // Splits the track, 100 pixels shorter than the screen, into quarters. On a 1080-wide
        // screen divide is 245, so ticks fall at x 50, 295, 540, 785 and 1030. Each tick spans y
        // 100 to 120 across the track at y 110.
        int divide = (width - 100) / 4;

        //画线条的时候 50,100
        linePoints = new float[]{
                50, 100, 50, 120,
                50, 110, width - 50, 110,
                divide + 50, 100, divide + 50, 120,
                divide * 2 + 50, 100, divide * 2 + 50, 120,
                divide * 3 + 50, 100, divide * 3 + 50, 120,
                width - 50, 100, width - 50, 120,
        };

        paintLine = new Paint();
        paintLine.setColor(Color.GRAY);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(3);


        paintText = new Paint();
        paintText.setColor(Color.GRAY);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeWidth(3);
        paintText.setTextSize(26);


        painCri = new Paint();
        painCri.setColor(Color.WHITE);
        painCri.setStyle(Paint.Style.FILL);
        painCri.setStrokeWidth(3);
        painCri.setAntiAlias(true);


        painCri2 = new Paint();
        painCri2.setColor(Color.GRAY);
        painCri2.setStyle(Paint.Style.STROKE);
        painCri2.setStrokeWidth(3);
        painCri2.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the drawn position is clamped to the track; movingx itself keeps any overshoot.
        movingOld = movingx + 50;
        if (movingOld < 50) {
            movingOld = 50;
        }
        if (movingOld > width - 50) {
            movingOld = width - 50;
        }

        canvas.drawLines(linePoints, paintLine);
        canvas.drawText(getShowText(min), 40, 75, paintText);
        canvas.drawText(getShowText(max), width - 65, 75, paintText);

        canvas.drawCircle(movingOld, 110, 20, painCri);
        canvas.drawCircle(movingOld, 110, 20, painCri2);
        // Maps the knob to a value linearly. On a 1080 screen, knob x 540 gives 490 / 980 = 0.5,
        // and with min 2 and max 6 the value is 4. The listener gets this on every redraw, not
        // only after a drag.
        float lm = (movingOld - 50) / (width - 100);
        currentValue = lm * (max - min) + min;
        //回调监听
        if (onSlipActionListener != null) {
            onSlipActionListener.changeListener(currentValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                movingx = event.getX() - startX;

                invalidate();
                break;
            // Stores the touch x minus the current offset so the next move continues from the
            // knob's place. With movingx 200, a touch at 600 sets startX to 400, and a move to 650
            // gives movingx 250.
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                if (movingx != 0) {
                    startX -= movingx;
                }
                break;
        }
        // Consumes every event so the move events of the gesture keep arriving here.
        return true;
    }

    public interface OnSlipActionListener {
        void changeListener(float value);
    }

    /**
     * Sets the range along with the listener without redrawing, so the new labels appear at the
     * next draw.
     */
    public void setOnSlipActionListener(float min, float max, OnSlipActionListener slipListener) {
        this.max = max;
        this.min = min;
        this.onSlipActionListener = slipListener;
    }

    /**
     * Reverses the onDraw mapping: value 4 in the range 2 to 6 gives half the track, 490 on a 1080
     * screen. A value outside the range gives an offset that onDraw clamps to one end.
     */
    public void setPosition(float currentValue) {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        float realDis = currentValue - min;
        float movilen = (width - 100);
        float bei = realDis / (max - min);

        movingx = movilen * bei;


        invalidate();


    }

    /**
     * Drops a trailing ".0" so whole numbers show as 6 rather than 6.0; any other value prints as
     * String.valueOf gives it.
     */
    public String getShowText(float max) {
        String t = String.valueOf(max);
        if (t.endsWith(".0")) {
            return String.valueOf((int) max);
        } else {
            return String.valueOf(max);
        }
    }
}
