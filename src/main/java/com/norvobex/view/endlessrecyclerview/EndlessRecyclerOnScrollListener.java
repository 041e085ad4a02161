package com.norvobex.view.endlessrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Scroll listener of an endless list: when a scroll comes to rest at the end of the list,
 * {@link #onLoadNextPage(View)} is called with the RecyclerView, and the subclass asks for the next
 * page. Works with linear, grid and staggered-grid layout managers.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * Position of the last visible item, as of the last scroll.
     */
    private int lastVisibleItemPosition;

    /**
     * One slot per span, reused between scrolls.
     */
    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Kept current while scrolling so the state change reads the latest position.
        lastVisibleItemPosition = findLastVisibleItemPosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        lastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // at the end: the last item of the list is on screen; footers after it don't count (a
        // footer in its Normal state has no height, so it is never on screen)
        int footers = recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter
                ? ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterViewsCount() : 0;
        // E.g. 21 rows with one footer: the end is reached once position 19, the last real item,
        // is visible.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1 - footers) {
            // Called every time a scroll settles at the end, including while a page is still
            // loading.
            onLoadNextPage(recyclerView);
        }
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Reallocated only when the span count changes.
            if (lastPositions == null || lastPositions.length != staggered.getSpanCount()) {
                lastPositions = new int[staggered.getSpanCount()];
            }
            staggered.findLastVisibleItemPositions(lastPositions);
            // Spans end at different positions; the largest one is the last visible item.
            int max = lastPositions[0];
            for (int value : lastPositions) {
                max = Math.max(max, value);
            }
            return max;
        }
        // -1: for other layout managers the end is only met when the list holds nothing but
        // footers.
        return RecyclerView.NO_POSITION;
    }

    /**
     * Does nothing here; subclasses override it to load the next page.
     */
    @Override
    public void onLoadNextPage(final View view) {
    }
}
