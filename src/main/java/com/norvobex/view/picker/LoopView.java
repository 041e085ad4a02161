/*
 * The wheel's state is positon, a base index, plus totalScrollY, a pixel offset; the middle item
 * is positon plus the offset rounded to whole rows, then wrapped when looping or clamped when not.
 * A finger drag changes the offset directly in onTouchEvent, and a release with no timer running
 * posts a smooth-scroll message to the handler. snap folds the offset into positon and posts an
 * item-selected message, which leads to itemSelected and the listener. Each new timer cancels the
 * previous one, so at most one scroll animation runs at a time. setArrayList and setPosition
 * redraw without reporting.
 */
package com.norvobex.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker drawn on a canvas: the item in the middle row is the selected one. A fling runs
 * LoopTimerTask, a tap on another row runs MyTimerTask, and both end in smoothScroll, which snaps
 * to the nearest row and reports it to the LoopListener.
 */
public class LoopView extends View {

    /** Rows shown at once; odd, so one row sits in the middle. */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * Non-null while a fling or tap scroll is running; onTouchEvent checks it on release.
     */
    Timer timer;
    /** Scroll offset in pixels from the row of positon; positive scrolls toward later items. */
    int totalScrollY;
    Handler handler;
    LoopListener loopListener;
    /**
     * Raw list; each item is drawn through String.valueOf.
     */
    ArrayList arrayList = new ArrayList();
    /** Item shown in the middle row when totalScrollY is 0. */
    int positon;
    boolean isLoop = true;
    /**
     * Row height is this multiple of the text height; text 40 px tall gives 80 px rows and a wheel
     * 560 px tall.
     */
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;

    private GestureDetector gestureDetector;
    private Paint paintOuter;
    private Paint paintCenter;
    private Paint paintLine;
    private int textSize;
    private float lastY;

    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or tap scroll so the finger takes over.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelTimer();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 20L);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on another row scrolls that row to the middle.
                float line = rowHeight();
                // Shifting by half a row makes the middle band count as row 0. With height 560 and
                // rows of 80, a tap at y 400 gives floor((400 - 280 + 40) / 80) = 2, two rows
                // below the middle.
                int rows = (int) Math.floor((e.getY() - getHeight() / 2f + line / 2f) / line);
                if (rows != 0) {
                    // On a looping wheel the target may pass the ends; scrollToItem clamps it only
                    // when the wheel does not loop.
                    scrollToItem(getSelectItem(LoopView.this) + rows);
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        // Converts 16sp to pixels for the current display density.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuter.setColor(0xffafafaf);
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(0xff313131);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(0xffc5c5c5);
        setTextSize(textSize);
    }

    /** Text size in pixels. */
    public void setTextSize(int size) {
        textSize = size;
        paintOuter.setTextSize(size);
        paintCenter.setTextSize(size);
        Rect r = new Rect();
        // Measures a two-character sample to get the text height.
        paintCenter.getTextBounds("\u661f0", 0, 2, r);
        // The height is never below four fifths of the size; size 40 gives at least 32.
        maxTextHeight = Math.max(r.height(), size * 4 / 5);
        // Measured height depends on maxTextHeight, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /** Stops wrapping around, so the first and last items are the ends. */
    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setArrayList(List<String> list) {
        // Copies the list, turning null into empty, so later edits by the caller do not shift the
        // wheel. positon is pulled back if the list shrank; position 9 with three new items
        // becomes 2.
        arrayList = new ArrayList(list != null ? list : new ArrayList<String>());
        if (positon >= arrayList.size()) {
            positon = Math.max(0, arrayList.size() - 1);
        }
        totalScrollY = 0;
        invalidate();
    }

    /** Shows item at index in the middle row without reporting it. */
    public void setPosition(int index) {
        cancelTimer();
        if (arrayList.isEmpty()) {
            positon = 0;
        } else {
            // Clamps the index into the list, and resets the offset so that item sits exactly in
            // the middle.
            positon = Math.max(0, Math.min(index, arrayList.size() - 1));
        }
        totalScrollY = 0;
        invalidate();
    }

    /** Index of the item in the middle row. */
    public int getSelectedItem() {
        return getSelectItem(this);
    }

    /** Scrolls item index to the middle row, then reports it. */
    public void scrollToItem(int index) {
        cancelTimer();
        if (!isLoop) {
            // Without looping, the target is pulled to the nearest end.
            index = Math.max(0, Math.min(index, arrayList.size() - 1));
        }
        timer = new Timer();
        // Steps every 10 ms, while a fling steps every 20 ms.
        timer.schedule(new MyTimerTask(this, index, timer), 0L, 10L);
    }

    float rowHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        // Example: positon 5, totalScrollY 130 and rows of 80 give 5 + round(1.625) = 7. The
        // double modulo maps a negative index into range, since Java's % keeps the sign: -1 with
        // 10 items becomes 9.
        int index = loopView.positon + Math.round(loopView.totalScrollY / loopView.rowHeight());
        if (loopView.isLoop) {
            index = ((index % size) + size) % size;
        } else {
            index = Math.max(0, Math.min(index, size - 1));
        }
        return index;
    }

    /** Snaps to the nearest row and reports the item there. */
    static void smoothScroll(LoopView loopView) {
        loopView.snap();
    }

    private void snap() {
        cancelTimer();
        if (arrayList.isEmpty()) {
            return;
        }
        int index = getSelectItem(this);
        // Fold the offset into positon so totalScrollY stays small on a looping wheel.
        positon = index;
        totalScrollY = 0;
        invalidate();
        // The listener is reached through a handler message, not called directly from here.
        handler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
    }

    void itemSelected() {
        // Nothing is reported for an empty list.
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectItem(this));
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is seven rows, limited by the parent through resolveSize. Width takes what it is
        // given, or six text sizes when unspecified.
        int height = (int) (rowHeight() * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = textSize * 6;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float line = rowHeight();
        float centerY = getHeight() / 2f;
        // Two lines frame the middle row's band.
        canvas.drawLine(0, centerY - line / 2, getWidth(), centerY - line / 2, paintLine);
        canvas.drawLine(0, centerY + line / 2, getWidth(), centerY + line / 2, paintLine);
        // Splits the offset into whole rows plus a remainder; floor keeps the remainder in [0,
        // row) for negative offsets too, so -30 with rows of 80 gives steps -1 and offset 50.
        int steps = (int) Math.floor(totalScrollY / line);
        float offset = totalScrollY - steps * line;
        // Draws one extra row on each side (nine in all) so rows sliding in at the edges are
        // drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = positon + steps + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * line - offset;
            String text = String.valueOf(arrayList.get(index));
            // The row nearest the middle, within half a row, uses the darker centre paint.
            boolean center = Math.abs(y - centerY) < line / 2;
            Paint p = center ? paintCenter : paintOuter;
            float x = (getWidth() - p.measureText(text)) / 2;
            // The baseline is set half a text height below the row centre so the glyphs sit
            // centred on it.
            canvas.drawText(text, x, y + maxTextHeight / 2f, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first for down, fling and tap; the drag itself is
        // handled below.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                // Moving the finger up increases the offset toward later items; the cast drops
                // fractional pixels.
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // Without looping, the offset is clamped so the middle cannot pass the first
                    // or last item; positon 2 with five items and rows of 80 allows -160..160.
                    int min = (int) (-positon * rowHeight());
                    int max = (int) ((arrayList.size() - 1 - positon) * rowHeight());
                    totalScrollY = Math.max(min, Math.min(totalScrollY, max));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling started on this release has its own timer, which ends in smoothScroll;
                // otherwise the wheel snaps now.
                if (timer == null) {
                    handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running scroll so its timer does not keep working on a detached view.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
