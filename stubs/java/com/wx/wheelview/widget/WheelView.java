// Stand-in for venshine WheelView (com.wx.wheelview:wheelview, not served): a list that snaps an
// item to its middle row; that item is the selection. A tap on a row brings it to the middle.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin {
        Common, Holo, None
    }

    /** Rows shown: the selection and two on each side. */
    private static final int WHEEL_SIZE = 5;
    private BaseWheelAdapter<T> mAdapter;
    private Skin mSkin = Skin.None;
    private int mSelection;
    private int mItemHeight;
    private final View mHeader;
    private final View mFooter;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mHeader = new View(context);
        mFooter = new View(context);
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        mLinePaint.setColor(Color.rgb(0x83, 0xCD, 0xE6));
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - getHeaderViewsCount());
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /** The items offered; the first one is selected. */
    public void setWheelData(List<T> data) {
        if (mAdapter == null) {
            throw new IllegalStateException("setWheelAdapter first");
        }
        mAdapter.setData(data);
        mSelection = 0;
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(mSelection);
            }
        });
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    /** The item in the middle row, or null when there is none. */
    public T getSelectionItem() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return null;
        }
        return mAdapter.getItem(Math.min(mSelection, mAdapter.getCount() - 1));
    }

    /** Brings item position (of the data, from 0) to the middle row. */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mSelection = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        setSelectionFromTop(mSelection + getHeaderViewsCount(), mItemHeight * (WHEEL_SIZE / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdapter != null && mAdapter.getCount() > 0 && mItemHeight == 0) {
            View row = mAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = row.getMeasuredHeight();
            int pad = mItemHeight * (WHEEL_SIZE / 2);
            mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pad));
            mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pad));
        }
        if (mItemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Picks the row nearest the middle and scrolls it exactly there. */
    private void snap() {
        if (mItemHeight == 0 || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int middle = getHeight() / 2;
        int best = mSelection, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (position < 0 || position >= mAdapter.getCount()) {
                continue;
            }
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        if (bestDistance != 0 || best != mSelection) {
            setSelection(best);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only Holo draws anything here, so Common looks the same as None, while in the library
        // Common paints its own framed background around the wheel.
        if (mSkin == Skin.Holo && mItemHeight > 0) {
            float top = mItemHeight * (WHEEL_SIZE / 2);
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
        }
    }
}
