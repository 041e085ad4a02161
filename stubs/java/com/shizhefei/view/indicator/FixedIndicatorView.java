// Stand-in for shizhefei ViewPagerIndicator 1.1.x (com.shizhefei:ViewPagerIndicator, not served):
// tabs sharing the width equally; a tap selects a tab, and the scroll bar slides under the
// selected one as the pages swipe.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter mAdapter;
    private ScrollBar mScrollBar;
    private OnTransitionListener mTransitionListener;
    private OnItemSelectedListener mItemSelectedListener;
    private int mSelected = -1;
    private int mScrollPosition;
    private float mScrollOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = mAdapter.getView(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tab, lp);
        }
        if (count > 0) {
            int selected = mSelected < 0 || mSelected >= count ? 0 : mSelected;
            mSelected = -1;
            setCurrentItem(selected, false);
        }
    }

    /** A tap on a tab: it becomes the current one and the listener hears of it. */
    private void select(int position) {
        int pre = mSelected;
        setCurrentItem(position, false);
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(getChildAt(position), position, pre);
        }
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        applyTransitions();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    /**
     * The anim flag is ignored in this stub, so the bar always jumps straight to the tab; the
     * library's FixedIndicatorView can slide the bar there when anim is true.
     */
    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        mSelected = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        applyTransitions();
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return mSelected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        applyTransitions();
        invalidate();
    }

    private void applyTransitions() {
        if (mTransitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float percent = 0f;
            if (i == mScrollPosition) {
                percent = 1f - mScrollOffset;
            } else if (i == mScrollPosition + 1) {
                percent = mScrollOffset;
            }
            mTransitionListener.onTransition(getChildAt(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollBar == null || getChildCount() == 0 || mScrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollPosition);
        View next = mScrollPosition + 1 < getChildCount() ? getChildAt(mScrollPosition + 1) : tab;
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * mScrollOffset;
        int tabWidth = (int) (tab.getWidth() + (next.getWidth() - tab.getWidth()) * mScrollOffset);
        int width = mScrollBar.getWidth(tabWidth);
        int height = mScrollBar.getHeight(getHeight());
        View bar = mScrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        int save = canvas.save();
        canvas.translate(left + (tabWidth - width) / 2f, getHeight() - height);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}
