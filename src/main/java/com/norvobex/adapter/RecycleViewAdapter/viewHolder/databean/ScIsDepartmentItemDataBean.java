/*
 * Wraps one Departments record as a list item bound by ScIsDepartmentItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.ScIsDepartmentItemViewHolder;
import com.norvobex.bean.Departments;
import com.steve.creact.library.display.BaseDataBean;

public class ScIsDepartmentItemDataBean extends BaseDataBean<Departments, ScIsDepartmentItemViewHolder> {

    public ScIsDepartmentItemDataBean(Departments data) {
        super(data);
    }

    @Override
    public ScIsDepartmentItemViewHolder createHolder(ViewGroup parent) {
        // Reuses sparrow_diesease_item, the same row layout as the disease beans here, with a
        // holder specific to departments.
        return new ScIsDepartmentItemViewHolder(getView(parent,R.layout.sparrow_diesease_item));
    }
}
