/*
 * Wraps one Diesease as a list item rendered by DiseaseListViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.DiseaseListViewHolder;
import com.norvobex.bean.Diesease;
import com.steve.creact.library.display.BaseDataBean;

public class DieseaseListDataBean extends BaseDataBean<Diesease, DiseaseListViewHolder> {

    public DieseaseListDataBean(Diesease data) {
        super(data);
    }

    @Override
    public DiseaseListViewHolder createHolder(ViewGroup parent) {
        // Inflates sparrow_diesease_item, a layout shared with the department, disease and
        // search-disease beans in this package.
        return new DiseaseListViewHolder(getView(parent,R.layout.sparrow_diesease_item));
    }
}
