/*
 * Wraps a SparrowDepartmentBean for the BaseDataBean display library; when a holder is needed, the
 * sparrow_list_pre_item layout is inflated against the parent and handed to a new
 * SparrowDepartmentItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.SparrowDepartmentItemViewHolder;
import com.norvobex.bean.SparrowDepartmentBean;
import com.steve.creact.library.display.BaseDataBean;

public class SparrowDepartmentItemDataBean extends BaseDataBean<SparrowDepartmentBean, SparrowDepartmentItemViewHolder> {



    public SparrowDepartmentItemDataBean(SparrowDepartmentBean data) {
        super(data);
    }

    @Override
    public SparrowDepartmentItemViewHolder createHolder(ViewGroup parent) {
        return new SparrowDepartmentItemViewHolder(getView(parent, R.layout.sparrow_list_pre_item));
    }
}
