/*
 * Fills a search section header row with its type title and, when the count is nonzero, a count
 * label.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.bean.SearchTitleBean;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(data = SearchTitleBean.class, beanName = "SeachTitileDataBean")
public class SeachTitileViewHolder extends BaseRecyclerViewHolder<SearchTitleBean> {
    public static final int LAYOUT_ID = R.layout.health_search_title_item;

    public SeachTitileViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(SearchTitleBean data) {
        // A null bean leaves the row's views as they were.
        if (data != null) {
            setText(R.id.tv_title, data.typeTitle);
            // A count of 0 hides the label; any other count gets the suffix, so 3 is shown as
            // "3条".
            if (data.num == 0) {
                setVisibility(R.id.tv_num, View.GONE);
            } else {
                setText(R.id.tv_num, data.num + "条");
            }
        }
    }
}
