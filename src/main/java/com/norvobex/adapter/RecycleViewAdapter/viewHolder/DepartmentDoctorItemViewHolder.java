/*
 * Fills a department doctor row with name, hospital, department, skills and an avatar, and wires
 * two taps. A tap on the row records the name in the recent search list and opens the info screen
 * only if the doctor has a phone number, converting the Doctors bean into a Doctor through
 * makedoctor. The booking button opens the detail activity with the whole Doctors bean as an
 * extra.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowDepartDoctorDetailActivity;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctors;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.utile.RecentlySearchListUtil;
import com.norvobex.utile.ToastAlone;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "DepartmentDoctorItemDataBean", data = Doctors.class)
public class DepartmentDoctorItemViewHolder extends BaseRecyclerViewHolder<Doctors> {

    public static final int LAYOUT_ID = R.layout.sparrow_department_doctor_item;
    /**
     * Looked up once in the constructor and reused on every bind.
     */
    private ImageView ivHead;

    public DepartmentDoctorItemViewHolder(View itemView) {
        super(itemView);
        ivHead = (ImageView) getView(R.id.iv_head);
    }


    @Override
    public void setData(final Doctors data) {
        // With null data nothing is rebound, so the row keeps its earlier texts and listeners.
        if (data != null) {
            setText(R.id.tv_name, data.fullname);
            setText(R.id.tv_hospital, data.hospitalName);
            setText(R.id.tv_part, data.departmentName);
            // Both tv_part and tv_depart show the department name.
            setText(R.id.tv_depart, data.departmentName);
            // The two skill views are only ever made visible, never hidden. Without a skill the
            // placeholder text is set and visibility is left as it was.
            if (data.skilful != null && !"".equals(data.skilful)) {
                setVisibility(R.id.tv1, View.VISIBLE);
                setVisibility(R.id.tv_skill, View.VISIBLE);
                setText(R.id.tv_skill, data.skilful);
            } else setText(R.id.tv_skill, "暂无");
            // Avatar choice: a logo URL wins. Otherwise sex "0" gives the male drawable, any other
            // non-empty sex gives the female one, and an empty sex gives the male one. Every case
            // is circle-cropped.
            if (!TextUtils.isEmpty(data.logo))
                Picasso.with(getContext()).load(data.logo).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
            else {
                if (!TextUtils.isEmpty(data.sex)) {
                    if (data.sex.equals("0")) {
                        Picasso.with(getContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
                    } else {
                        Picasso.with(getContext()).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
                    }
                } else
                    Picasso.with(getContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
            }
            setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is recorded before the phone check, so taps on doctors without a
                    // phone are recorded too.
                    RecentlySearchListUtil.addString(data.fullname);
                    if (!TextUtils.isEmpty(data.phone)) {
                        HealthDoctorInforActivity.start(getContext(), makedoctor(data));
                    } else ToastAlone.showToast(getContext(), "暂未服务");

                }
            });
            getView(R.id.bt_yuyue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SparrowDepartDoctorDetailActivity.class);
                    // Passing the bean as an extra requires Doctors to be Serializable or
                    // Parcelable.
                    intent.putExtra("doctor", data);
                    intent.putExtra("from", 1);
                    // NEW_TASK lets startActivity work when getContext() is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Copies the Doctors fields one by one into a new Doctor. Several are renamed, for example id
     * to userid, phone to userphone, and logo to userLogo. Fields not listed keep Doctor's
     * defaults.
     */
    public Doctor makedoctor(Doctors data) {
        Doctor doctors = new Doctor();
        // Writes the id and phone to logcat at error level on every conversion.
        Log.e("TAG", data.id + "========================" + data.phone);
        doctors.userid = data.id;
        doctors.userphone = data.phone;
        doctors.roleName = data.roleName;
        doctors.communicationid = data.communicationId;
        doctors.departmentname = data.departmentName;
        doctors.experience = data.experience;
        doctors.fullname = data.fullname;
        doctors.hospitalname = data.hospitalName;
        doctors.latitude = data.latitude;
        doctors.longitude = data.longitude;
        doctors.sex = data.sex;
        doctors.skilful = data.skilful;
        doctors.userLogo = data.logo;
        return doctors;
    }
}
