/*
 * Binds one SearchDiesease result into a row that shows its department name and, on tap, opens
 * SparrowHospitalsActivity for that department's name and id.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowHospitalsActivity;
import com.norvobex.bean.SearchDiesease;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(data = SearchDiesease.class,beanName = "ScIsSearchDieseaseDataBean")
public class ScIsSearchDiseaseViewHolder extends BaseRecyclerViewHolder<SearchDiesease> {

    public static final int LAYOUT_ID = R.layout.sparrow_diesease_item;

    public ScIsSearchDiseaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final SearchDiesease diesease) {
        setText(R.id.tv_name, diesease.departmentName);

        //item点击,跳转到该科室的医院列表页
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final bean from this bind call, so a tap uses the same
                // department whose name was set on the row above.
                SparrowHospitalsActivity.start(getContext(), diesease.departmentName, diesease.departmentId);
            }
        });
    }
}
