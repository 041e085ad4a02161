/*
 * Declares what a screen with a paged, pull-to-refresh list must do: set up, request and load more
 * data, refresh, and redraw.
 */
package com.norvobex.view.endlessrecyclerview;

public interface IEndlessRecyclerView {
    public void initRecyclerView();

    public void requestMoreData();

    public void loadMoreData(String jsonString);

    public void pullToRefreshData();

    public void updateList();
}
