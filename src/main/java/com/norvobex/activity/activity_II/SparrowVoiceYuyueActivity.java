/*
 * Confirmation screen for booking a voice consultation with a doctor. start() passes a Doctor and
 * a CourseModel as extras, and initData reads them back, builds the time slot text and fills in
 * the doctor views. Tapping commit opens a confirm dialog, and its OK sends the registration
 * request. A "0" response switches the button to the success text, which onClick then checks to
 * block another booking. A slot already marked isSuccess shows the success state and never gets
 * the commit listener.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDoctorRegistrationRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

public class SparrowVoiceYuyueActivity extends TitleActivity implements View.OnClickListener {
    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvPart;
    protected TextView tvSkill;
    protected TextView tvType;
    protected TextView tvTime;
    protected TextView tvInfo;

    protected ImageView ivIcon;
    protected TextView tvHosptal;
    protected TextView tvDepart;

    protected Button btCommit;

    private String doctorId;
    private String start;
    private String end;
    private String registrationTime;

    private CourseModel courseModel;

    public static void start(Context context, Doctor doctor, CourseModel courseModel) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowVoiceYuyueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // initData reads both extras with getSerializableExtra, so Doctor and CourseModel must
        // travel as Serializable.
        intent.putExtra("doc", doctor);
        intent.putExtra("time", courseModel);
        context.startActivity(intent);
    }


    @Override
    protected void findViewId() {
        addView(View.inflate(this.getApplicationContext(), R.layout.sparrow_voice_yuyue, null));
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);

        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvPart = (TextView) findViewById(R.id.tv_part);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        tvHosptal = (TextView) findViewById(R.id.tv_hospital);
        tvDepart = (TextView) findViewById(R.id.tv_depart);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);

        btCommit = (Button) findViewById(R.id.bt_commit);

        tvTitle.setText("确认预约信息");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        courseModel = (CourseModel) intent.getSerializableExtra("time");
        Doctor model = (Doctor) intent.getSerializableExtra("doc");
        // Concatenating with "" turns userid into a String whatever its declared type.
        doctorId = model.userid + "";
        registrationTime = courseModel.time;
        // The hour shown is start + 8, with a one-hour slot: start 2 gives "10:00"-"11:00".
        start = (courseModel.start + 8) + ":00";
        end = (courseModel.start + 9) + ":00";
        // The hour decides the period label: start 3 gives 11, which is before 12, so the first
        // label is used; start 4 gives 12, which selects the second.
        String type = courseModel.start + 8 < 12 ? "上午" : "下午";
        tvTime.setText(registrationTime + "  " + type + "  " + start + "-" + end);
        tvInfo.setText(ConsUtil.user_name + "  " + ConsUtil.user_phone);

        // Without a logo the default image is loaded directly; otherwise the URL is loaded with
        // the round transform and falls back to the same default on error.
        if (model.userLogo == null || "".equals(model.userLogo))
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).into(ivDoctorHeaderIcon);
        else
            Picasso.with(getApplicationContext()).load(model.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoRoundTransform).into(ivDoctorHeaderIcon);
        tvDoctorName.setText(model.fullname);
        if (model.roleName != null) {
            tvPart.setText(model.roleName);
        }
        if (model.hospitalname != null) {
            tvHosptal.setText(model.hospitalname);
        }

        if (model.departmentname != null) {
            tvDepart.setText(model.departmentname);
        }


        // A slot already booked shows the success background and text from the start.
        if (courseModel.isSuccess) {
            btCommit.setBackgroundResource(R.drawable.icon_yuyue_suc);
            btCommit.setText("预约成功");
        }

    }

    @Override
    protected void setListener() {
        // For a booked slot the button never gets a listener, so tapping it does nothing.
        if (!courseModel.isSuccess)
            btCommit.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_commit:
                // The button text is set to this value by the registration callback after a "0"
                // response, so a second booking dialog cannot open.
                if (!"预约成功".equals(btCommit.getText().toString())) {
                    showYYDialog();
                }
                break;
        }
    }

    public void doRegistration() {
        // The hours sent are start + 8 and start + 9, matching the displayed slot. Codes other
        // than "0" and errors leave the screen unchanged.
        RequestManager.getInstance().sendRequest(new SparrowDoctorRegistrationRequest(ConsUtil.user_id, doctorId, registrationTime, "", (courseModel.start + 8) + "", (courseModel.start + 9) + "", "0").withResponse(HealthBaseBean.class,
                new AppCallback<HealthBaseBean>() {

                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            btCommit.setText("预约成功");
                            ivIcon.setBackgroundResource(R.drawable.icon_voice_yuyue_suc);
                        }
                    }

                    @Override
                    public void callbackString(String string) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }

    /**
     * Registration is sent only from the OK button; cancel just closes the dialog.
     */
    private void showYYDialog() {
        DialogNewDoubleAsk doubleAsk = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {

            @Override
            public void onClickOk() {
                doRegistration();
            }

            @Override
            public void onClickCancel() {

            }
        });
        doubleAsk.setTitleText("确认预约");
        doubleAsk.setOKText("是的");
        doubleAsk.setCancelText("取消");
        doubleAsk.show();
    }
}
