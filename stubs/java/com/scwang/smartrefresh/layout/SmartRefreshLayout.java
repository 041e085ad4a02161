// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served; v2
// is served under another package): the layout. It holds one content view; pulling it down at its
// top past the header height starts a refresh, pulling it up at its end starts a load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A fixed label bar sits above the content and another below it, and the content, header and
 * footer all move by the same offset. Unlike the library, this stub has no replaceable header or
 * footer views and no rebound animations, so a released pull jumps straight to its resting place.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;
    private final int mTouchSlop;
    private final int mTrigger;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mAutoLoadMore = true;
    /**
     * Its setter stores the flag, but nothing here reads it, so the footer is never clipped
     * differently; in the library this flag decides whether a footer fixed behind the content is
     * clipped.
     */
    private boolean mClipFooterWhenFixedBehind = true;
    private boolean mNoMoreData;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = label();
        mFooter = label();
        addView(mHeader);
        addView(mFooter);
        setClipChildren(true);
    }

    private TextView label() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeader && child != mFooter) {
            setContent(child);
        }
    }

    /** Reaching the end of the content by scrolling starts a load-more when auto load-more is on. */
    private void setContent(View content) {
        mContent = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
            return;
        }
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (mAutoLoadMore && y > oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(exactW, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int barSpec = MeasureSpec.makeMeasureSpec(mTrigger, MeasureSpec.EXACTLY);
        mHeader.measure(exactW, barSpec);
        mFooter.measure(exactW, barSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, w, h);
        }
        mHeader.layout(0, -mTrigger, w, 0);
        mFooter.layout(0, h, w, h + mTrigger);
        applyOffset();
    }

    private void applyOffset() {
        for (View v : new View[]{mHeader, mContent, mFooter}) {
            if (v != null) {
                v.setTranslationY(mOffset);
            }
        }
        if (mState == REFRESHING) {
            label(mHeader, "正在刷新...");
        } else {
            label(mHeader, mOffset >= mTrigger ? "释放立即刷新" : "下拉可以刷新");
        }
        if (mNoMoreData) {
            label(mFooter, "没有更多数据了");
        } else if (mState == LOADING) {
            label(mFooter, "正在加载...");
        } else {
            label(mFooter, -mOffset >= mTrigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    /** Sets a bar's text only when it changes: setText asks for a new layout, and onLayout calls this. */
    private static void label(TextView bar, String text) {
        if (!text.contentEquals(bar.getText())) {
            bar.setText(text);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private boolean canPullDown() {
        return mRefreshListener != null && mContent != null && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mLoadMoreListener != null && !mNoMoreData && mContent != null && !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mState == IDLE;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - mDownY) / 2f;
                float max = mTrigger * 2f;
                setOffset(dy > 0 ? (canPullDown() ? Math.min(dy, max) : 0) : (canPullUp() ? Math.max(dy, -max) : 0));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mTrigger) {
                    startRefresh();
                } else if (-mOffset >= mTrigger) {
                    startLoadMore();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        if (mState != IDLE || mRefreshListener == null) {
            return;
        }
        mState = REFRESHING;
        setOffset(mTrigger);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mState != IDLE || mLoadMoreListener == null || mNoMoreData) {
            return;
        }
        mState = LOADING;
        setOffset(-mTrigger);
        mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled) {
        mClipFooterWhenFixedBehind = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header closes at once; the library's finishRefresh closes it after a short delay and
        // with an animation.
        if (mState == REFRESHING) {
            mState = IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        applyOffset();
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    /** Starts a refresh as if the user had pulled; false if one cannot start now. */
    @Override
    public boolean autoRefresh() {
        // The listener runs and the header jumps open before this returns; in the library the
        // header first opens by animation and onRefresh follows.
        if (mState != IDLE || mRefreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == LOADING;
    }
}
