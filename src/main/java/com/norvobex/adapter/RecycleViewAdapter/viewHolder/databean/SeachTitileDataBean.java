/*
 * Wraps one SearchTitleBean as a section header item bound by SeachTitileViewHolder, whose
 * @DataBean annotation names this class.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.SeachTitileViewHolder;
import com.norvobex.bean.SearchTitleBean;
import com.steve.creact.library.display.BaseDataBean;

public class SeachTitileDataBean extends BaseDataBean<SearchTitleBean, SeachTitileViewHolder> {

    public SeachTitileDataBean(SearchTitleBean data) {
        super(data);
    }

    @Override
    public SeachTitileViewHolder createHolder(ViewGroup parent) {
        // Inflates health_search_title_item, the holder's LAYOUT_ID, which has the tv_title and
        // tv_num views the holder sets.
        return new SeachTitileViewHolder(getView(parent,R.layout.health_search_title_item));
    }
}
