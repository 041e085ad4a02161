// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served; v2 is served under another package):
// what the app may ask of the refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled);

    /** true: reaching the end of the content starts a load-more by itself. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header goes away. */
    RefreshLayout finishRefresh();

    /** Ends a load-more: the footer goes away. */
    RefreshLayout finishLoadMore();

    /** Marks that everything is loaded: pulling up no longer loads. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
