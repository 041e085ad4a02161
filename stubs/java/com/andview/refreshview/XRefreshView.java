// Stand-in for XRefreshView (com.huxq17.xrefreshview:xrefreshview, not served):
// the layout around a RecyclerView whose adapter ends with a load-more view: scrolling that view
// into sight starts a load-more (once at a time, until stopLoadMore). Pull-down refresh is not
// offered here (the app turns it off).
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {
    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshEnable = true;
    private boolean mMoveForHorizontal;
    private int mPinnedTime;
    private boolean mLoading;
    private RecyclerView mRecyclerView;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    /** Starts a load-more if the load-more view is in sight and none is running. */
    private void checkLoadMore() {
        if (!mPullLoadEnable || mLoading || mListener == null || mRecyclerView == null
                || !(mRecyclerView.getAdapter() instanceof BaseRecyclerAdapter)
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) mRecyclerView.getAdapter();
        View footer = adapter.getCustomLoadMoreView();
        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (footer == null || last != adapter.getItemCount() - 1) {
            return;
        }
        mLoading = true;
        if (footer instanceof XRefreshViewFooter) {
            ((XRefreshViewFooter) footer).onStateRefreshing();
        }
        mListener.onLoadMore(false);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** true: the child may take horizontal moves (it is not blocked while vertical ones are watched). */
    public void setMoveForHorizontal(boolean enable) {
        // This is only stored and nothing here reads it, while the library uses it to let the
        // child take horizontal moves.
        mMoveForHorizontal = enable;
    }

    /** How long, in ms, a finished refresh stays shown. */
    public void setPinnedTime(int pinnedTime) {
        // This is only stored, since this stub has no refresh header to keep shown.
        mPinnedTime = pinnedTime;
    }

    public boolean isLoadingMore() {
        return mLoading;
    }

    /** Ends a load-more; the footer goes back to its ready state. */
    public void stopLoadMore() {
        mLoading = false;
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) mRecyclerView.getAdapter()).getCustomLoadMoreView();
            if (footer instanceof XRefreshViewFooter) {
                ((XRefreshViewFooter) footer).onStateReady();
            }
        }
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
