/*
 * Binds one NewHospitals record into a list row that shows the hospital's name, its address and a
 * circle-cropped logo. A tap opens either the hospital detail screen or a department screen,
 * depending on whether the record carries a department name. ScIsHospitalDataBean creates this
 * holder with the same layout as LAYOUT_ID, so every id looked up here must exist in that layout.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowHaoLeiActivity;
import com.norvobex.activity.activity_II.SparrowHospitalDetailActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NewHospitals;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(data = NewHospitals.class,beanName = "ScIsHospitalDataBean")
public class ScIsHospitalViewHolder extends BaseRecyclerViewHolder<NewHospitals> {

    public static final int LAYOUT_ID = R.layout.sparrow_hospital_detail_item;
    public ImageView icon;

    public ScIsHospitalViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final NewHospitals hospital) {
        setText(R.id.tv_name,hospital.hospitalName);
        // A null or empty logo is passed to Picasso as null rather than as an empty string, which
        // Picasso's load rejects; the error drawable covers failed downloads.
        Picasso.with(getContext()).load(hospital.logo == null || hospital.logo.isEmpty() ? null : hospital.logo)
                .transform(SiXinApplication.picassoCircleTransform)
                .error(R.drawable.icon_default_hospital).into((ImageView) getView(R.id.iv_header_icon));
        setText(R.id.tv_doctor_hospital_address, hospital.address);
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record with no department name is a plain hospital entry, so the whole record
                // goes to the detail screen as the "hospital" extra.
                if (hospital.departmentName == null) {
                    Intent intent = new Intent(getContext(), SparrowHospitalDetailActivity.class);
                    intent.putExtra("hospital", hospital);
                    // Starting an activity from a context that is not an Activity needs this flag,
                    // and getContext() is not known to be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    // The numeric id is sent as a string, so id 42 arrives as "42".
                    SparrowHaoLeiActivity.start(getContext(), hospital.departmentName, hospital.departmentId, "" + hospital.id, hospital.hospitalName);
                }
            }
        });
    }
}
