/*
 * Shows the home-page notice of an assigned private doctor built from a Doctor passed to the
 * constructor. The constructor inflates the layout, looks up the views, fills them from the doctor
 * in setData and wires the bt_know button, which only dismisses the dialog. The avatar is loaded
 * through Picasso with a circular transform, falling back to a bundled drawable when the doctor
 * has no logo.
 */
package com.norvobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.picassostyle.PicassoCircleTransform;
import com.squareup.picasso.Picasso;

/**
 * 类描述：私人医生分配弹出层--（首页）
 */

public class PrivateDoctorDialog extends Dialog implements View.OnClickListener {
    /**
     * 知道了
     */
    private Button btKnow;

    /**
     * 医生头像
     */
    private ImageView ivHead;
    /**
     * 医生姓名，职称，医院
     */
    private TextView tvName, tvPostName, tvhospital;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 圆形头像设置
     */
    PicassoCircleTransform circleTransform;
    /**
     * 传进来的医生
     */
    private Doctor doctor;

    /**
     * doctor must be non-null because setData reads its fields directly; the content view is set
     * before initView so the lookups succeed.
     */
    public PrivateDoctorDialog(Context context, Doctor doctor) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.sparrow_homepage_dialog);
        mContext = context;
        this.doctor = doctor;
        circleTransform = new PicassoCircleTransform();
        initView();
        setData();
        setListener();
    }

    /**
     * An empty or null userLogo loads the sparrow_man drawable instead, so the avatar view always
     * gets a circular image.
     */
    private void setData() {
        //图片赋值
        if (doctor.userLogo != null && !"".equals(doctor.userLogo)) {
            Picasso.with(mContext).load(doctor.userLogo).transform(circleTransform).into(ivHead);
        } else {
            Picasso.with(mContext).load(R.drawable.sparrow_man).transform(circleTransform).into(ivHead);
        }

        //姓名
        tvName.setText(doctor.fullname);
        //职称
        if (doctor.roleName != null) {
            tvPostName.setText(doctor.roleName);
        } else {
            // Without a role name the title view is removed from the layout rather than left
            // blank.
            tvPostName.setVisibility(View.GONE);
        }
        //医院科室
        if (doctor.departmentname == null) {
            // This writes into the caller's Doctor object, so a null department stays an empty
            // string after the dialog is built.
            doctor.departmentname = "";
        }
        // For example hospitalname "A" and departmentname "B" give "A | B"; with the department
        // null the line reads "A | ".
        tvhospital.setText(doctor.hospitalname + " | " + doctor.departmentname);

    }

    private void setListener() {
        btKnow.setOnClickListener(this);
    }

    private void initView() {
        ivHead = (ImageView) findViewById(R.id.iv__doc_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPostName = (TextView) findViewById(R.id.tv_postname);
        tvhospital = (TextView) findViewById(R.id.tv_hospital);
        btKnow = (Button) findViewById(R.id.bt_know);
    }


    /**
     * Only bt_know has a listener, so dismiss is the one action this dialog offers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_know:
                dismiss();
                break;
            default:
                break;
        }
    }
}
