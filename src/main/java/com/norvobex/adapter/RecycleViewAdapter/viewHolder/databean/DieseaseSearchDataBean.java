/*
 * Wraps one DiseaseSearch result as a list item displayed by DiseaseSearchViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.DiseaseSearchViewHolder;
import com.norvobex.bean.DiseaseSearch;
import com.steve.creact.library.display.BaseDataBean;

public class DieseaseSearchDataBean extends BaseDataBean<DiseaseSearch, DiseaseSearchViewHolder> {

    public DieseaseSearchDataBean(DiseaseSearch data) {
        super(data);
    }

    @Override
    public DiseaseSearchViewHolder createHolder(ViewGroup parent) {
        // Builds the holder on a new disease_search_item view inflated for the given parent.
        return new DiseaseSearchViewHolder(getView(parent,R.layout.disease_search_item));
    }
}
