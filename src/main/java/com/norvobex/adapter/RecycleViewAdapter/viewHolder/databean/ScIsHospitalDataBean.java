/*
 * Wraps one NewHospitals record as a list item bound by ScIsHospitalViewHolder, whose @DataBean
 * annotation names this class.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.ScIsHospitalViewHolder;
import com.norvobex.bean.NewHospitals;
import com.steve.creact.library.display.BaseDataBean;

public class ScIsHospitalDataBean extends BaseDataBean<NewHospitals, ScIsHospitalViewHolder> {

    public ScIsHospitalDataBean(NewHospitals data) {
        super(data);
    }

    @Override
    public ScIsHospitalViewHolder createHolder(ViewGroup parent) {
        // The layout matches the holder's LAYOUT_ID, so the ids the holder reads are present in
        // the row.
        return new ScIsHospitalViewHolder(getView(parent,R.layout.sparrow_hospital_detail_item));
    }
}
