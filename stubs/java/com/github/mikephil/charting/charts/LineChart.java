// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// the line chart. It draws the grid, the limit lines, each data set (line, fill, circles, values),
// the axis labels, the legend, and the marker over a tapped entry; it zooms and pans along x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws a line chart on a Canvas from the shared chart state. notifyDataSetChanged fixes the x
 * range and the y axis ranges. onDraw then lays out the content rect and paints the grid, data,
 * axes, highlight and legend in that order. Unlike the library, it zooms and pans only along x,
 * formats every label itself, and ignores several per-set styles noted below.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private float mXMin, mXMax;
    /** Horizontal zoom (1 = all data) and pan offset in pixels (0 or less). */
    private float mZoomX = 1f, mTransX;
    private final RectF mContent = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestures;
    private ScaleGestureDetector mScaleGestures;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mDragEnabled || mZoomX <= 1f) {
                    return false;
                }
                mTransX -= dx;
                clampTranslation();
                invalidate();
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleXEnabled) {
                    return false;
                }
                float old = mZoomX;
                // Zoom is held between 1 and 20 times. The library sets no upper bound on x scale
                // by default, and it can also scale y, which this chart never does.
                mZoomX = Math.max(1f, Math.min(20f, mZoomX * detector.getScaleFactor()));
                float focus = detector.getFocusX() - mContent.left;
                mTransX = focus - (focus - mTransX) * (mZoomX / old);
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    private void clampTranslation() {
        float minTrans = -(mContent.width() * mZoomX - mContent.width());
        mTransX = Math.max(minTrans, Math.min(0f, mTransX));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Only the x axis zooms in this chart; this records the wish for y. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /**
     * The flag is stored but no gesture reads it; in the library, pinch zoom scales x and y
     * together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax - mXMin == 0f) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        calcAxis(mAxisLeft);
        calcAxis(mAxisRight);
    }

    private void calcAxis(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0 && set.getAxisDependency() == axis.getAxisDependency()) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = mData.getEntryCount() > 0 ? mData.getYMin() : 0f;
            max = mData.getEntryCount() > 0 ? mData.getYMax() : 1f;
        }
        // Free ends get a fixed 10 percent margin, which equals the library's default top and
        // bottom space for a y axis but follows no other spacing setting.
        axis.calculate(min, max, 0.1f);
    }

    /** The pixel column of an x value. */
    public float getPixelX(float x) {
        return mContent.left + mTransX + (x - mXMin) / (mXMax - mXMin) * mContent.width() * mZoomX;
    }

    /** The pixel row of a y value on the given axis. */
    public float getPixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (y - axis.getAxisMinimum()) / range * mContent.height();
    }

    private float valueX(float px) {
        return mXMin + (px - mContent.left - mTransX) / (mContent.width() * mZoomX) * (mXMax - mXMin);
    }

    /** The area the data is drawn in, inside the axis labels. */
    public RectF getContentRect() {
        computeContentRect();
        return mContent;
    }

    private void computeContentRect() {
        mTextPaint.setTextSize(dp(10f));
        float textHeight = mTextPaint.getFontSpacing();
        float left = dp(10f), right = dp(10f), top = dp(10f), bottom = dp(10f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left = maxLabelWidth(mAxisLeft) + dp(10f);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right = maxLabelWidth(mAxisRight) + dp(10f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                top = textHeight + dp(8f);
            }
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom = textHeight + dp(8f);
            }
        }
        if (legendShown()) {
            bottom += textHeight + dp(4f);
        }
        mContent.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    private boolean legendShown() {
        return mLegend.isEnabled() && mLegend.getForm() != com.github.mikephil.charting.components.Legend.LegendForm.NONE;
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (float v : labelValues(axis.getAxisMinimum(), axis.getAxisMaximum(), axis.getLabelCount())) {
            w = Math.max(w, mTextPaint.measureText(format(v)));
        }
        return w;
    }

    private static float[] labelValues(float min, float max, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * (max - min) / (count - 1);
        }
        return values;
    }

    /**
     * Every axis label and data value goes through this, giving whole numbers or one decimal; the
     * library formats them with the axis or data set value formatter instead.
     */
    static String format(float v) {
        if (Math.abs(v - Math.round(v)) < 0.001f) {
            return String.valueOf(Math.round(v));
        }
        return String.format(java.util.Locale.US, "%.1f", v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        mScaleGestures.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    /** Selects the entry nearest to a tap and tells the listener; a second tap on it clears the selection. */
    public void highlightAt(float px, float py) {
        Highlight found = null;
        Entry foundEntry = null;
        float best = Float.MAX_VALUE;
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = Math.abs(getPixelX(e.getX()) - px);
                    float dy = Math.abs(getPixelY(e.getY(), set.getAxisDependency()) - py);
                    float d = dx * 4 + dy;
                    if (d < best) {
                        best = d;
                        found = new Highlight(e.getX(), e.getY(), s);
                        foundEntry = e;
                    }
                }
            }
        }
        if (found == null || (mHighlight != null && mHighlight.getX() == found.getX()
                && mHighlight.getDataSetIndex() == found.getDataSetIndex())) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = found;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(foundEntry, found);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        computeContentRect();
        clampTranslation();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        int save = canvas.save();
        canvas.clipRect(mContent);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restoreToCount(save);
        drawLimitLines(canvas, false);
        drawAxes(canvas);
        drawHighlight(canvas);
        drawLegendAndDescription(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width, DashPathEffect dash) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(dash);
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        canvas.drawPath(p, mPaint);
    }

    private void drawGrid(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            // Labels and x grid lines are spread evenly across the visible range, not at the
            // rounded intervals the library picks when the label count is not forced.
            for (float v : labelValues(valueX(mContent.left), valueX(mContent.right), mXAxis.getLabelCount())) {
                float x = getPixelX(v);
                line(canvas, x, mContent.top, x, mContent.bottom, mXAxis.getGridColor(), dp(1f), mXAxis.getGridDashPathEffect());
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float v : labelValues(axis.getAxisMinimum(), axis.getAxisMaximum(), axis.getLabelCount())) {
                    float y = getPixelY(v, axis.getAxisDependency());
                    line(canvas, mContent.left, y, mContent.right, y, axis.getGridColor(), dp(1f), axis.getGridDashPathEffect());
                }
                // Only the first enabled y axis draws grid lines, while the library draws them for
                // each enabled axis.
                break;
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) {
                    continue;
                }
                float y = getPixelY(l.getLimit(), axis.getAxisDependency());
                line(canvas, mContent.left, y, mContent.right, y, l.getLineColor(), dp(l.getLineWidth()), l.getDashPathEffect());
                String label = l.getLabel();
                if (label == null || label.isEmpty()) {
                    continue;
                }
                mTextPaint.setTextSize(dp(l.getTextSize()));
                mTextPaint.setColor(l.getTextColor());
                float gap = dp(4f) + l.getLineWidth();
                boolean right = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean topSide = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
                mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float tx = right ? mContent.right - gap : mContent.left + gap;
                float ty = topSide ? y - gap : y + gap + mTextPaint.getTextSize();
                canvas.drawText(label, tx, ty, mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int total = set.getEntryCount();
        int count = (int) Math.ceil(total * mPhaseX);
        if (count <= 0) {
            return;
        }
        YAxis.AxisDependency dep = set.getAxisDependency();
        float[] xs = new float[count], ys = new float[count];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = getPixelX(e.getX());
            ys[i] = getPixelY(e.getY(), dep);
        }
        Path path = linePath(set.getMode(), xs, ys);
        if (set.isDrawFilledEnabled()) {
            float fillValue = fillPosition(set);
            float fillY = getPixelY(fillValue, dep);
            Path fill = new Path(path);
            fill.lineTo(xs[count - 1], fillY);
            fill.lineTo(xs[0], fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getFillColor());
                // Fill alpha is fixed at 85, the library's default, rather than taken from the
                // data set.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                // Circles take the line colour and a white hole of half the radius; the library
                // uses the set's circle colours and its hole colour and radius.
                mPaint.setColor(set.getColor());
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, mPaint);
                }
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                canvas.drawText(format(set.getEntryForIndex(i).getY()), xs[i], ys[i] - dp(5f), mTextPaint);
            }
        }
    }

    /** Where the fill ends: the formatter's value, else 0 or the nearer end of the axis. */
    private float fillPosition(ILineDataSet set) {
        if (set.getFillFormatter() != null) {
            return set.getFillFormatter().getFillLinePosition(set, this);
        }
        YAxis axis = getAxis(set.getAxisDependency());
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            return 0f;
        }
        return set.getYMin() >= 0 ? axis.getAxisMinimum() : axis.getAxisMaximum();
    }

    private static Path linePath(LineDataSet.Mode mode, float[] xs, float[] ys) {
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            switch (mode) {
                case STEPPED:
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                    break;
                case HORIZONTAL_BEZIER: {
                    float mid = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
                    break;
                }
                case CUBIC_BEZIER: {
                    // Curve intensity is fixed at 0.2, the library's default, and does not follow
                    // the data set's cubic intensity.
                    final float intensity = 0.2f;
                    int prev = Math.max(i - 2, 0), next = Math.min(i + 1, xs.length - 1);
                    float c1x = xs[i - 1] + (xs[i] - xs[prev]) * intensity;
                    float c1y = ys[i - 1] + (ys[i] - ys[prev]) * intensity;
                    float c2x = xs[i] - (xs[next] - xs[i - 1]) * intensity;
                    float c2y = ys[i] - (ys[next] - ys[i - 1]) * intensity;
                    path.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
                    break;
                }
                default:
                    path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    private void drawAxes(Canvas canvas) {
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition p = mXAxis.getPosition();
            boolean top = p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED;
            boolean bottom = p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED;
            if (mXAxis.isDrawAxisLineEnabled()) {
                if (top) {
                    line(canvas, mContent.left, mContent.top, mContent.right, mContent.top, mXAxis.getAxisLineColor(), dp(1f), mXAxis.getAxisLineDashPathEffect());
                }
                if (bottom) {
                    line(canvas, mContent.left, mContent.bottom, mContent.right, mContent.bottom, mXAxis.getAxisLineColor(), dp(1f), mXAxis.getAxisLineDashPathEffect());
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (float v : labelValues(valueX(mContent.left), valueX(mContent.right), mXAxis.getLabelCount())) {
                    float x = getPixelX(v);
                    if (top) {
                        canvas.drawText(format(v), x, mContent.top - dp(4f), mTextPaint);
                    }
                    if (bottom) {
                        canvas.drawText(format(v), x, mContent.bottom + dp(4f) + mTextPaint.getTextSize(), mTextPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x = left ? mContent.left : mContent.right;
            if (axis.isDrawAxisLineEnabled()) {
                line(canvas, x, mContent.top, x, mContent.bottom, axis.getAxisLineColor(), dp(1f), axis.getAxisLineDashPathEffect());
            }
            if (axis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(axis.getTextSize()));
                mTextPaint.setColor(axis.getTextColor());
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                for (float v : labelValues(axis.getAxisMinimum(), axis.getAxisMaximum(), axis.getLabelCount())) {
                    float y = getPixelY(v, axis.getAxisDependency()) + mTextPaint.getTextSize() / 3f;
                    canvas.drawText(format(v), left ? x - dp(5f) : x + dp(5f), y, mTextPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mData == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        float x = getPixelX(mHighlight.getX());
        float y = getPixelY(mHighlight.getY(), set.getAxisDependency());
        DashPathEffect dash = set instanceof LineDataSet ? ((LineDataSet) set).getDashPathEffectHighlight() : null;
        // Crosshair colour and the 0.5 dp width are fixed here; the library takes the data set's
        // highlight colour and line width.
        int color = Color.rgb(255, 187, 115);
        line(canvas, x, mContent.top, x, mContent.bottom, color, dp(0.5f), dash);
        line(canvas, mContent.left, y, mContent.right, y, color, dp(0.5f), dash);
        if (mMarker != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) {
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(canvas, x, y);
                    break;
                }
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        if (legendShown()) {
            float x = mContent.left;
            float y = getHeight() - getPaddingBottom() - dp(4f);
            float size = dp(8f);
            for (ILineDataSet set : mData.getDataSets()) {
                String label = set.getLabel();
                if (label == null) {
                    continue;
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getColor());
                // Each legend entry is drawn as a square along the bottom left, whatever the
                // legend form or position; only form NONE hides the legend.
                canvas.drawRect(x, y - size, x + size, y, mPaint);
                x += size + dp(4f);
                mTextPaint.setColor(mLegend.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label) + dp(8f);
            }
        }
        String text = mDescription.getText();
        if (mDescription.isEnabled() && text != null && !text.isEmpty()) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(10f), getHeight() - getPaddingBottom() - dp(10f), mTextPaint);
        }
    }
}
