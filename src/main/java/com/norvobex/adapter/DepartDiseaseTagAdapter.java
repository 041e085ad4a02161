/*
 * Shows each disease name as a gray-backed text tag in a flow layout, reading from the inherited
 * tag list that addData appends to before asking the layout to redraw.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.Diesease;
import com.norvobex.view.FlowLayout.FlowLayout;
import com.norvobex.view.FlowLayout.TagAdapter;

import java.util.List;

public class DepartDiseaseTagAdapter extends TagAdapter<Diesease> {
    private Context context;
    public DepartDiseaseTagAdapter(List<Diesease> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Diesease diesease) {
        // Inflates a new tag view on every call; no view is reused.
        TextView tv = (TextView)View.inflate(context,R.layout.flowlayout_search_tv, null);
        tv.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_btn));
        tv.setText(diesease.name);
        return tv;
    }
    public void addData(List<Diesease> data) {
        // Null or empty lists return without a redraw.
        if (data == null || data.size()==0)return;
        mTagDatas.addAll(data);
        notifyDataChanged();
    }

}
