/*
 * Binds a department row: it shows departmentName as the title, and a row click opens
 * SparrowHospitalsActivity with departmentsName and departmentId.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowHospitalsActivity;
import com.norvobex.bean.Departments;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "ScIsDepartmentItemDataBean", data = Departments.class)
public class ScIsDepartmentItemViewHolder extends BaseRecyclerViewHolder<Departments> {
    public static final int LAYOUT_ID = R.layout.sparrow_diesease_item;


    public ScIsDepartmentItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final Departments departments) {
        setText(R.id.tv_name, departments.departmentName);
        // The listener captures the final departments argument, so each rebind installs a listener
        // for the row now shown.
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparrowHospitalsActivity.start(getContext(),departments.departmentsName ,departments.departmentId);
            }
        });
    }
}
