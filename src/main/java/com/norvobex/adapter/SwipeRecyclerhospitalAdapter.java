/*
 * Binds NewHospitals items to sparrow_hospital_detail_item rows, showing the hospital name, its
 * address and a circular logo loaded through Picasso with a default hospital icon when the load
 * fails.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NewHospitals;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerhospitalAdapter extends BGARecyclerViewAdapter<NewHospitals> {
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public SwipeRecyclerhospitalAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.sparrow_hospital_detail_item);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, NewHospitals hospital) {
        viewHolderHelper.setText(R.id.tv_name, hospital.hospitalName);
        ImageView imageView = viewHolderHelper.getImageView(R.id.iv_header_icon);
        // Picasso rejects an empty path string, so an empty logo is passed as null. When the load
        // fails, the error drawable icon_default_hospital is shown, cropped by the shared circle
        // transform.
        Picasso.with(context)
                .load(hospital.logo == null || hospital.logo.isEmpty() ? null : hospital.logo)
                .transform(SiXinApplication.picassoCircleTransform)
                .error(R.drawable.icon_default_hospital)
                .into(imageView);
        viewHolderHelper.setText(R.id.tv_doctor_hospital_address, hospital.address);

    }

}
