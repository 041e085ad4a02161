/*
 * Wraps one Diesease as a list item using ScIsDiseaseViewHolder rather than the holder used by
 * DieseaseListDataBean.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.ScIsDiseaseViewHolder;
import com.norvobex.bean.Diesease;
import com.steve.creact.library.display.BaseDataBean;

public class ScIsDieseaseDataBean extends BaseDataBean<Diesease, ScIsDiseaseViewHolder> {

    public ScIsDieseaseDataBean(Diesease data) {
        super(data);
    }

    @Override
    public ScIsDiseaseViewHolder createHolder(ViewGroup parent) {
        // Uses the same sparrow_diesease_item layout as DieseaseListDataBean; the two beans differ
        // only in their holder.
        return new ScIsDiseaseViewHolder(getView(parent,R.layout.sparrow_diesease_item));
    }
}
