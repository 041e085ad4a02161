/*
 * Shows one recent-search entry's content text; a null bean leaves the text untouched, which on a
 * recycled holder means the previous entry's text stays.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.bean.RecentlySearchBean;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "RecentlySearchDataBean" ,data = RecentlySearchBean.class)
public class RecentlySearchItemViewHolder extends BaseRecyclerViewHolder<RecentlySearchBean> {
    public static final int LAYOUT_ID = R.layout.sparrow_recently_search_item;

    public RecentlySearchItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(RecentlySearchBean data) {
        if(data!=null){
            setText(R.id.tv, data.content);
        }
    }
}
