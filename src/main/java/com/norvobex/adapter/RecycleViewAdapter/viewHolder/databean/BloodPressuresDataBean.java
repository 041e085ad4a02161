/*
 * Wraps one BloodPressures reading as a list item bound by BloodPressureItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.BloodPressureItemViewHolder;
import com.norvobex.bean.BloodPressures;
import com.steve.creact.library.display.BaseDataBean;

public class BloodPressuresDataBean extends BaseDataBean<BloodPressures, BloodPressureItemViewHolder> {

    public BloodPressuresDataBean(BloodPressures data) {
        super(data);
    }

    @Override
    public BloodPressureItemViewHolder createHolder(ViewGroup parent) {
        // Each call inflates a fresh blood_pressure_item_layout row for the parent; the holder
        // needs the view ids in that layout.
        return new BloodPressureItemViewHolder(getView(parent, R.layout.blood_pressure_item_layout));
    }
}
