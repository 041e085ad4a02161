package com.norvobex.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norvobex.bean.Sign;

import java.util.ArrayList;
import java.util.List;

/**
 * Check-in path of the health card: the days in rows of six that wind back and forth (row 1 left
 * to right, row 2 right to left, ...), joined by a line. Days up to the current one are drawn in
 * colour, signed days filled, chest days as squares, each with its time below.
 */
public class MyProgressView extends View {

    private static final int PER_ROW = 6;

    private final List<Sign> signs = new ArrayList<Sign>();
    private boolean todaySigned;
    private int current;
    private int rows;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        line.setStrokeWidth(dp(3));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        text.setColor(0xff666666);
    }

    /**
     * list: the days; todaySign: whether today is signed; progress: index of the current day (as
     * text); rowCount: rows to draw.
     */
    public void setProgress(List<Sign> list, boolean todaySign, String progress, int rowCount) {
        signs.clear();
        if (list != null) {
            signs.addAll(list);
        }
        todaySigned = todaySign;
        // A null or non-numeric progress throws a RuntimeException here and counts as day 0.
        try {
            current = Integer.parseInt(progress.trim());
        } catch (RuntimeException e) {
            current = 0;
        }
        // There are always enough rows for all days. 8 days with rowCount 1 give 2 rows.
        rows = Math.max(rowCount, (signs.size() + PER_ROW - 1) / PER_ROW);
        invalidate();
    }

    /** Centre of day index on the winding path. */
    float[] position(int index) {
        // Odd rows run right to left. Index 7 is row 1, column 1, and is drawn in column 4.
        int row = index / PER_ROW;
        int col = index % PER_ROW;
        if (row % 2 == 1) {
            col = PER_ROW - 1 - col;
        }
        float cellW = getWidth() / (float) PER_ROW;
        // rows is 0 only with no days and rowCount 0. The whole height then serves as one row,
        // which avoids a division by zero.
        float rowH = rows == 0 ? getHeight() : getHeight() / (float) rows;
        return new float[]{cellW * col + cellW / 2, rowH * row + rowH / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = signs.size();
        float r = dp(9);
        for (int i = 0; i + 1 < n; i++) {
            float[] a = position(i), b = position(i + 1);
            // Segment i joins day i to day i + 1 and is coloured once day i is behind the current
            // one.
            line.setColor(i < current ? 0xffff9c00 : 0xffdddddd);
            canvas.drawLine(a[0], a[1], b[0], b[1], line);
        }
        for (int i = 0; i < n; i++) {
            Sign s = signs.get(i);
            float[] p = position(i);
            // The current day counts as reached only when today is signed.
            boolean reached = i < current || (i == current && todaySigned);
            dot.setColor(reached ? 0xffff9c00 : 0xffdddddd);
            dot.setStyle(s.isSign ? Paint.Style.FILL : Paint.Style.STROKE);
            dot.setStrokeWidth(dp(2));
            if (s.isTreasure) {
                canvas.drawRect(p[0] - r, p[1] - r, p[0] + r, p[1] + r, dot);
            } else {
                canvas.drawCircle(p[0], p[1], r, dot);
            }
            if (s.time != null) {
                // The time is centred under the dot, 14 dp below its edge.
                canvas.drawText(s.time, p[0] - text.measureText(s.time) / 2, p[1] + r + dp(14), text);
            }
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
