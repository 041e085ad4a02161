/*
 * Wraps one RecentlySearchBean as a list item displayed by RecentlySearchItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.RecentlySearchItemViewHolder;
import com.norvobex.bean.RecentlySearchBean;
import com.steve.creact.library.display.BaseDataBean;

public class RecentlySearchDataBean extends BaseDataBean<RecentlySearchBean, RecentlySearchItemViewHolder> {

    public RecentlySearchDataBean(RecentlySearchBean data) {
        super(data);
    }

    @Override
    public RecentlySearchItemViewHolder createHolder(ViewGroup parent) {
        // Each call gives the holder a freshly inflated sparrow_recently_search_item row for the
        // parent.
        return new RecentlySearchItemViewHolder(getView(parent,R.layout.sparrow_recently_search_item));
    }
}
