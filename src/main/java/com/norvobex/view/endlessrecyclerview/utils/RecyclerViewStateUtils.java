package com.norvobex.view.endlessrecyclerview.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

/**
 * Sets the state of the LoadingFooter at the end of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it first if the list has none, and scrolls to it.
     * A list holding fewer items than pageSize (a single short page) gets no footer. errorListener
     * is the retry action of a NetWorkError footer.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A finishing activity gets no footer change.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        // Only a HeaderAndFooterRecyclerViewAdapter can hold the footer; other adapters are left
        // alone.
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // 只有一页的时候，就别加什么FooterView了
        if (headerAndFooterAdapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
            // The first footer must be a LoadingFooter, or the cast fails.
            footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
            footerView.setState(state);
        } else {
            footerView = new LoadingFooter(instance);
            // The state is set before adding, so the footer's first layout already shows it.
            footerView.setState(state);
            headerAndFooterAdapter.addFooterView(footerView);
        }
        // The listener is set after setState, since setState clears it for every state but
        // NetWorkError.
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        }
        // Brings the footer, now the last row, on screen.
        recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
    }

    /**
     * Sets the state of the footer the list already has; a list without one stays as it is.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0) {
            // As above, the first footer must be a LoadingFooter.
            LoadingFooter footerView = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView();
            footerView.setState(state);
        }
    }

    /**
     * The state of the list's footer; Normal when it has none.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterViewsCount() > 0) {
            return ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }
}
