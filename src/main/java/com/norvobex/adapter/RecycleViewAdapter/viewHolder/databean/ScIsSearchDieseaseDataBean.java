/*
 * Wraps one SearchDiesease result as a list item bound by ScIsSearchDiseaseViewHolder, whose
 * @DataBean annotation names this class.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.ScIsSearchDiseaseViewHolder;
import com.norvobex.bean.SearchDiesease;
import com.steve.creact.library.display.BaseDataBean;

public class ScIsSearchDieseaseDataBean extends BaseDataBean<SearchDiesease, ScIsSearchDiseaseViewHolder> {

    public ScIsSearchDieseaseDataBean(SearchDiesease data) {
        super(data);
    }

    @Override
    public ScIsSearchDiseaseViewHolder createHolder(ViewGroup parent) {
        // Uses the holder's LAYOUT_ID layout, sparrow_diesease_item, which holds the tv_name view
        // the holder fills.
        return new ScIsSearchDiseaseViewHolder(getView(parent,R.layout.sparrow_diesease_item));
    }
}
