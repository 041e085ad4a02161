/*
 * Draws a vertical picker by measuring adapter-made item views and drawing them straight onto the
 * canvas; they are never added as child views. Item views are cached per index in itemViews. The
 * row height is taken from item 0 and cached once the view has a width, and both caches are
 * dropped whenever the adapter or its data changes. A drag adds up pixels in scrollingOffset, and
 * each time it passes half a row the current item steps by one and the offset drops by one row
 * height, so onDraw always gets currentItem plus a small offset.
 */
package com.norvobex.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wheel of items from a WheelViewAdapter: the item in the middle row is the current one. A drag
 * turns the wheel row by row (wrapping around when cyclic); a tap on another row turns it there.
 * With scaleItem the rows away from the middle are drawn smaller.
 */
public class WheelView extends View {

    /**
     * Rows shown at once. The measured height is this many row heights, and onDraw draws one extra
     * row above and below so that rows sliding in during a drag are not missing.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private boolean scaleItem = false;
    private int itemHeight = 0;
    /**
     * Pixel shift of the rows from the middle, positive while the finger moves up. It stays within
     * about half a row during a drag and goes back to 0 on release.
     */
    private int scrollingOffset = 0;
    private float lastY;
    private float downY;
    /**
     * Set once a drag passes a quarter row; on ACTION_UP it tells a drag apart from a tap.
     */
    private boolean scrolling;
    /**
     * Item views keyed by adapter index, so the adapter is asked for each index only once until
     * the data changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Any data change drops the cached views and row height, since they may no longer match the
     * items. It also clamps currentItem to the new last index, or to 0 when the list is empty.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            itemHeight = 0;
            if (currentItem >= count()) {
                currentItem = Math.max(0, count() - 1);
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter can
     * clear the caches. The wheel then restarts at item 0 with no offset; requestLayout is needed
     * because the row height, and so the wheel's height, may change.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        itemHeight = 0;
        currentItem = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setScaleItem(boolean scaleItem) {
        this.scaleItem = scaleItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item (wrapped when cyclic, else ignored when out of range). */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo also maps negative indexes into range: with count 5, -1 gives ((-1
            // % 5) + 5) % 5 = 4, and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            // The offset is zeroed here, so setCurrentKeepingOffset has to restore it afterwards.
            scrollingOffset = 0;
            invalidate();
        }
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Takes the cached view for index, or asks the adapter for a new one with no view to reuse and
     * no parent. The view is then measured at the given width (unbounded when the width is 0) and
     * its natural height, and laid out so it can be drawn directly. Returns null when the adapter
     * gives no view. Callers only reach this when count() > 0, so viewAdapter is set.
     */
    private View itemView(int index, int width) {
        View v = itemViews.get(index);
        if (v == null) {
            v = viewAdapter.getItem(index, null, null);
            if (v == null) {
                return null;
            }
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemViews.put(index, v);
        }
        v.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** Height of one row. */
    public int getItemHeight() {
        // Item 0's measured height is used, falling back to 40dp when there are no items or it
        // measures 0. The value is cached only once the view has a width, because before layout
        // item 0 is measured at an unbounded width and may get taller once wrapped to the real
        // width.
        if (itemHeight == 0) {
            int h = 0;
            if (count() > 0) {
                View v = itemView(0, getWidth());
                h = v != null ? v.getMeasuredHeight() : 0;
            }
            h = h > 0 ? h : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            if (getWidth() == 0) {
                return h;
            }
            itemHeight = h;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width falls back to 80dp. The height asks for VISIBLE_ITEMS rows, e.g. 5
        // × 40dp = 200dp, adjusted to the parent's spec by resolveSize.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        }
        setMeasuredDimension(width, resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        float center = getHeight() / 2f;
        // Two lines, one row height apart and centred on the view, frame the middle row.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
        // half is 3, so rows -3 to 3 are drawn: the five visible rows plus one on each side.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // A non-cyclic wheel leaves blank rows before the first and after the last item; a
            // cyclic one wraps the index instead.
            if (index < 0 || index >= count) {
                if (!isCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            View v = itemView(index, getWidth());
            if (v == null) {
                continue;
            }
            // Each row sits one row height from the middle row's top, shifted up by
            // scrollingOffset. For example, with view height 500, h = 100, i = 1 and offset 30,
            // top = 250 - 50 + 100 - 30 = 270.
            float top = center - h / 2f + i * h - scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            // Rows shrink by 0.15 per step from the middle, with a floor of 0.6: 0.85, 0.7, then
            // 0.6 at row 3 (0.55 clamped). Each row is scaled around its own centre.
            if (scaleItem && i != 0) {
                float s = Math.max(0.6f, 1f - 0.15f * Math.abs(i));
                canvas.scale(s, s, getWidth() / 2f, h / 2f);
            }
            v.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when the view is disabled or empty, so the gesture is consumed and not
        // passed to views behind it.
        if (!isEnabled() || count() == 0) {
            return true;
        }
        int h = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                // Stops the parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement beyond a quarter row from the down point counts as a drag. Smaller
                // movement still shifts the rows, but the release is then treated as a tap.
                if (!scrolling && Math.abs(event.getY() - downY) > h / 4f) {
                    scrolling = true;
                }
                scrollingOffset += (int) (lastY - event.getY());
                lastY = event.getY();
                // Each half row passed moves one item forward and takes one row off the offset,
                // e.g. with h = 100, an offset of 170 becomes 70 and currentItem goes up by 1. At
                // the last item a non-cyclic wheel holds the offset at h/2 instead.
                while (scrollingOffset > h / 2) {
                    if (!isCyclic && currentItem >= count() - 1) {
                        scrollingOffset = Math.min(scrollingOffset, h / 2);
                        break;
                    }
                    scrollingOffset -= h;
                    setCurrentKeepingOffset(currentItem + 1);
                }
                // Same stepping in the other direction, for dragging down.
                while (scrollingOffset < -h / 2) {
                    if (!isCyclic && currentItem <= 0) {
                        scrollingOffset = Math.max(scrollingOffset, -h / 2);
                        break;
                    }
                    scrollingOffset += h;
                    setCurrentKeepingOffset(currentItem - 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every release snaps back to the middle row, with no animation.
                scrollingOffset = 0;
                if (scrolling) {
                    scrolling = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger. With view height 500 and h = 100, a
                    // tap at y 380 gives round(130 / 100) = 1, the next item. ACTION_CANCEL never
                    // selects.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * setCurrentItem zeroes scrollingOffset; this wrapper keeps the offset the drag loop has just
     * adjusted.
     */
    private void setCurrentKeepingOffset(int index) {
        int offset = scrollingOffset;
        setCurrentItem(index);
        scrollingOffset = offset;
    }
}
