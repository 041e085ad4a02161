/*
 * Binds each Haolei item into haolei_item_layout and shows either a doctor block or a doctor-less
 * block for each item. Clicks on the bt_yuyue button go through the adapter's child-click
 * listener, so the host can react per row.
 */
package com.norvobex.activity.activity_II.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Haolei;
import com.squareup.picasso.Picasso;

public class SparrowHaoleiAdapter extends BGARecyclerViewAdapter<Haolei> {


    public SparrowHaoleiAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.haolei_item_layout);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers bt_yuyue for child clicks; without this, taps on that button would not reach
        // the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.bt_yuyue);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Haolei model) {
        // Both blocks' visibilities are set on every bind because holders are reused: a row that
        // once showed a doctor must hide rl_doc when it is rebound to an item without one.
        if (model.doctor!=null){
            helper.setVisibility(R.id.rl_doc, View.VISIBLE);
            helper.setVisibility(R.id.ll_no_doc,View.GONE);

            helper.setText(R.id.tv_name, model.doctor.fullName);
            helper.setText(R.id.tv_part, model.clinicLabel);
            helper.setText(R.id.tv_price, model.clinicCost+"元");
            // A non-empty logo URL is cropped to a circle, with sparrow_man shown if loading
            // fails; otherwise the plain sparrow_man drawable is shown without the circle
            // transform.
            if (model.doctor.userLogo != null && !"".equals(model.doctor.userLogo)){
                Picasso.with(mContext).load(model.doctor.userLogo)
                        .error(R.drawable.sparrow_man)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into((ImageView) helper.getView(R.id.iv_head));
            }else {
                Picasso.with(mContext).load(R.drawable.sparrow_man)
                        .into((ImageView) helper.getView(R.id.iv_head));
            }
        }else {
            helper.setVisibility(R.id.rl_doc,View.GONE);
            helper.setVisibility(R.id.ll_no_doc,View.VISIBLE);
            helper.setText(R.id.tv_label,model.clinicLabel);
            helper.setText(R.id.ll_tv_price, model.clinicCost+"元");
        }
    }
}
