/*
 * Wraps one Doctors record as a list item displayed by DepartmentDoctorItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.DepartmentDoctorItemViewHolder;
import com.norvobex.bean.Doctors;
import com.steve.creact.library.display.BaseDataBean;

public class DepartmentDoctorItemDataBean extends BaseDataBean<Doctors, DepartmentDoctorItemViewHolder> {

    public DepartmentDoctorItemDataBean(Doctors data) {
        super(data);
    }

    @Override
    public DepartmentDoctorItemViewHolder createHolder(ViewGroup parent) {
        // Creates the holder over a freshly inflated sparrow_department_doctor_item view for the
        // given parent, so the holder's ids must exist there.
        return new DepartmentDoctorItemViewHolder(getView(parent,R.layout.sparrow_department_doctor_item));
    }
}
