/*
 * Shows a disease's name in a single-text list row.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;

import com.norvobex.R;
import com.norvobex.bean.Diesease;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "DieseaseListDataBean", data = Diesease.class)
public class DiseaseListViewHolder extends BaseRecyclerViewHolder<Diesease> {

    public static final int LAYOUT_ID = R.layout.sparrow_diesease_item;

    public DiseaseListViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void setData(final Diesease diesease) {
        setText(R.id.tv_name, diesease.name);
    }

}
