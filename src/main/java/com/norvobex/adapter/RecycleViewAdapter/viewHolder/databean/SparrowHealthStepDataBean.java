/*
 * Wraps a SparrowHealthStepBean for the BaseDataBean display library; createHolder inflates
 * sparrow_health_step_item against the parent and hands that view to a new
 * SparrowStepItemViewHolder, so bean and layout stay paired.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.SparrowStepItemViewHolder;
import com.norvobex.bean.SparrowHealthStepBean;
import com.steve.creact.library.display.BaseDataBean;

public class SparrowHealthStepDataBean extends BaseDataBean<SparrowHealthStepBean, SparrowStepItemViewHolder> {



    public SparrowHealthStepDataBean(SparrowHealthStepBean data) {
        super(data);
    }

    @Override
    public SparrowStepItemViewHolder createHolder(ViewGroup parent) {
        return new SparrowStepItemViewHolder(getView(parent, R.layout.sparrow_health_step_item));
    }
}
