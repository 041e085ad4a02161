/*
 * Builds and paints a background grid of thin minor lines and thicker major lines on an Android
 * Canvas. Callers set the bounds, steps and colors. setBounds and setSteps rebuild the cached line
 * lists only when a value changes, and draw strokes whatever lists were last built. Horizontal
 * lines are offset by top and kept between top and bottom, while vertical lines run from top to
 * bottom, starting at x = 0.
 */
package com.calnenex.osdk.ecgbrowser.grid;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

public final class GridDrawer
extends GridBase {
    int bottom;
    Paint paint;
    int top;
    int viewHeight;
    int viewWidth;
    int minorColor = 0;
    int majorColor = 0;
    ArrayList<GridLine> majorLines;
    ArrayList<GridLine> minorLines;
    float xStep = 0.0f;
    float yStep = 0.0f;

    public GridDrawer() {
        this.minorLines = new ArrayList();
        this.majorLines = new ArrayList();
        this.paint = new Paint();
    }

    // Minor lines every step, major lines every five steps.
    private void rebuildLines() {
        float f;
        int n;
        int n2;
        ArrayList<GridLine> arrayList = this.minorLines;
        synchronized (arrayList) {
            this.minorLines.clear();
            // n counts how many whole vertical steps fit in the height. For example, viewHeight
            // 100 and yStep 12 give n = 8, so lines fall at top+12 through top+96, and any that
            // land past bottom are skipped below.
            n = (int)((float)this.viewHeight / this.yStep);
            n2 = (int)((float)this.viewWidth / this.xStep);
            for (int i = 1; i <= n; ++i) {
                float f2 = (float)i * this.yStep + (float)this.top;
                if (f2 < (float)this.top || f2 > (float)this.bottom) continue;
                GridLine gridLine = new GridLine(0.0f, f2, this.viewWidth, f2);
                this.minorLines.add(gridLine);
            }
            int i = 1;
            while (i <= n2) {
                f = (float)i * this.xStep;
                GridLine gridLine = new GridLine(f, this.top, f, this.bottom);
                this.minorLines.add(gridLine);
                ++i;
            }
        }
        ArrayList<GridLine> majorList = this.majorLines;
        synchronized (majorList) {
            this.majorLines.clear();
            n = (int)((float)this.viewHeight / this.yStep);
            n2 = (int)((float)this.viewWidth / this.xStep);
            // Integer division means major lines appear only at whole multiples of five steps.
            // With n = 8, n / 5 = 1, so a single major line sits at top+60, on the same spot as
            // the fifth minor line.
            for (int i = 1; i <= n / 5; ++i) {
                f = (float)i * 5.0f * this.yStep + (float)this.top;
                if (f < (float)this.top || f > (float)this.bottom) continue;
                GridLine gridLine = new GridLine(0.0f, f, this.viewWidth, f);
                this.majorLines.add(gridLine);
            }
            int i = 1;
            while (i <= n2 / 5) {
                f = (float)i * 5.0f * this.xStep;
                GridLine gridLine = new GridLine(f, this.top, f, this.bottom);
                this.majorLines.add(gridLine);
                ++i;
            }
            return;
        }
    }

    public final void draw(Canvas canvas) {
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Stroke width 0 gives Android's hairline, one pixel wide whatever the canvas scale.
        this.paint.setStrokeWidth(0.0f);
        this.paint.setColor(this.minorColor);
        Iterator<GridLine> iterator = this.minorLines.iterator();
        while (iterator.hasNext()) {
            GridLine gridLine = iterator.next();
            canvas.drawLine(gridLine.startX, gridLine.startY, gridLine.endX, gridLine.endY, this.paint);
        }
        // Major lines are drawn after the minor ones, so they paint over the minor lines they
        // coincide with.
        this.paint.setColor(this.majorColor);
        this.paint.setStrokeWidth(2.0f);
        iterator = this.majorLines.iterator();
        while (iterator.hasNext()) {
            GridLine gridLine = iterator.next();
            canvas.drawLine(gridLine.startX, gridLine.startY, gridLine.endX, gridLine.endY, this.paint);
        }
    }

    public final void setBounds(int n, int n2, int n3, int n4) {
        // The rebuild runs only when a value actually differs, so repeated calls with the same
        // layout reuse the existing lists.
        if (this.viewWidth != n || this.viewHeight != n2 || this.top != n3 || this.bottom != n4) {
            this.viewWidth = n;
            this.viewHeight = n2;
            this.top = n3;
            this.bottom = n4;
            this.rebuildLines();
        }
    }

    /**
     * Colors are read only in draw, so no rebuild is needed and the change shows on the next draw.
     */
    public final void setColors(int n, int n2) {
        this.minorColor = n;
        this.majorColor = n2;
    }

    public final void setSteps(float f, float f2) {
        if (this.xStep != f || this.yStep != f2) {
            this.xStep = f;
            this.yStep = f2;
            this.rebuildLines();
        }
    }
}
