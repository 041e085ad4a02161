/*
 * Binds a disease row that shows the disease name. A row click records that name as a recent
 * search through RecentlySearchListUtil.addString and then opens SearchDoctorlistActivity with the
 * disease id.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.SearchDoctorlistActivity;
import com.norvobex.bean.Diesease;
import com.norvobex.utile.RecentlySearchListUtil;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "ScIsDieseaseDataBean", data = Diesease.class)
public class ScIsDiseaseViewHolder extends BaseRecyclerViewHolder<Diesease> {
    public static final int LAYOUT_ID = R.layout.sparrow_diesease_item;


    public ScIsDiseaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final Diesease diesease) {
        setText(R.id.tv_name, diesease.name);
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap calls addString, including repeated taps on the same disease; how
                // duplicates are handled is up to RecentlySearchListUtil.
                RecentlySearchListUtil.addString(diesease.name);
                SearchDoctorlistActivity.start(getContext(), diesease.id);
            }
        });
    }
}
