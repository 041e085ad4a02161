/*
 * Fills hospital rows for a single-type recycler adapter. The holder looks up the row's views
 * once, and each bind writes the name, derives two badges from the labelId string, and loads the
 * logo with Picasso. Badge text is chosen by substring tests on labelId, so one string can turn on
 * both the grade badge and the insurance badge.
 */
package com.norvobex.activity.activity_II.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.bean.Hospitals;
import com.squareup.picasso.Picasso;

public class SparrowHospitalsAdapter extends HFSingleTypeRecyAdapter<Hospitals, SparrowHospitalsAdapter.RecyViewHolder> {

    public SparrowHospitalsAdapter(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    public RecyViewHolder buildViewHolder(View itemView) {
        return new RecyViewHolder(itemView);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder, Hospitals hospitals, int position) {
        holder.tv_name.setText(hospitals.hospitalName);
        // A null or empty labelId hides both badges; INVISIBLE rather than GONE keeps their space
        // in the row.
        if (hospitals.labelId!=null && !"".equals(hospitals.labelId)){
            // Grade checks run in order and the first digit found wins: for labelId "5,1", "1" is
            // matched before "5" is tested, so the badge shows 三甲, not 二乙. With no digit from 0 to
            // 5, the grade badge is hidden.
            if (hospitals.labelId.contains("0")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("三级");
            }else if (hospitals.labelId.contains("1")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("三甲");
            }else if (hospitals.labelId.contains("2")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("三乙");
            }else if (hospitals.labelId.contains("3")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("二级");
            }else if (hospitals.labelId.contains("4")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("二甲");
            }else if (hospitals.labelId.contains("5")){
                holder.tvJia.setVisibility(View.VISIBLE);
                holder.tvJia.setText("二乙");
            }else {
                holder.tvJia.setVisibility(View.INVISIBLE);
            }
            // The insurance badge is tested on its own, so "1,6" shows both 三甲 and 医保.
            if (hospitals.labelId.contains("6")){
                holder.tvYibao.setVisibility(View.VISIBLE);
                holder.tvYibao.setText("医保");
            }else {
                holder.tvYibao.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.tvJia.setVisibility(View.INVISIBLE);
            holder.tvYibao.setVisibility(View.INVISIBLE);
        }


        Picasso.with(mContext).load(hospitals.logo).into(holder.iv_hospital);

    }

    /**
     * Holds views looked up once per inflated row, so binds avoid repeated findViewById calls.
     */
    public class RecyViewHolder extends BasicRecyViewHolder{
        ImageView iv_hospital;
        TextView tv_name;
        TextView tvJia;
        TextView tvYibao;
        TextView tv_distance;
        public RecyViewHolder(View itemView) {
            super(itemView);
            iv_hospital = itemView.findViewById(R.id.iv_hospital);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvJia = itemView.findViewById(R.id.tv_jia);
            tvYibao = itemView.findViewById(R.id.tv_yibao);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }
}
