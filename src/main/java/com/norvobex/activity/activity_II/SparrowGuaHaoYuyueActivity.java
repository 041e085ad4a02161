/*
 * Confirms and submits a doctor appointment. initData reads a CourseModel ("time") and a Doctors
 * ("data") from the intent extras. It fills the sparrow_yuyue layout with the doctor's avatar,
 * name, role and skill, the slot date with a half-day label, and a fixed fee line. It stores
 * doctorId, registrationTime and start for doRegistration, so these must be set before the commit
 * button is tapped. On commit, SparrowDoctorRegistrationRequest is sent. A response with code "0"
 * turns the button into a disabled success state.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.Doctors;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDoctorRegistrationRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

public class SparrowGuaHaoYuyueActivity extends TitleActivity implements
        View.OnClickListener {

    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvPart;
    protected TextView tvSkill;
    protected TextView tvAccount;
    protected TextView tvType;
    protected TextView tvTime;
    protected TextView tvInfo;
    protected ImageView ivIcon;
    protected Button btCommit;
    /**
     * The account divider and the account row below it are always shown or hidden together, based
     * on the slot's colorType.
     */
    private View line;
    private LinearLayout llAccount;
    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_yuyue, null));

        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        this.ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        this.tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        this.tvPart = (TextView) findViewById(R.id.tv_part);
        this.tvSkill = (TextView) findViewById(R.id.tv_skill);
        this.tvAccount = (TextView) findViewById(R.id.tv_account);
        this.tvType = (TextView) findViewById(R.id.tv_type);
        this.tvTime = (TextView) findViewById(R.id.tv_time);
        this.tvInfo = (TextView) findViewById(R.id.tv_info);
        this.ivIcon = (ImageView) findViewById(R.id.iv_icon);
        this.btCommit = (Button) findViewById(R.id.bt_commit);
        this.line = findViewById(R.id.view_account_line);
        this.llAccount = (LinearLayout) findViewById(R.id.ll_account);
        tvTitle.setText("确认预约信息");
    }

    private String doctorId;
    private String registrationTime;
    /**
     * This is the period code from CourseModel.start. It picks the label shown and is sent to the
     * server as start-1.
     */
    private int start;
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras must be present, because time.start and doctors.id are read with no null
        // check.
        CourseModel time = (CourseModel) intent.getSerializableExtra("time");
        Doctors doctors = (Doctors) intent.getSerializableExtra("data");
        doctorId = doctors.id;
        start = time.start;
        // Any start other than 1 or 2 (for example 3 or 0) keeps this evening label. 1 gives the
        // morning label and 2 the noon label.
        String times = "晚上";
        if(1 == start){
            times = "上午";
        }else if(2 == start){
            times = "中午";
        }
        registrationTime = time.time;
        // The clinic type and price text is fixed here rather than taken from the doctor or slot
        // data.
        tvType.setText("专家门诊 7.00元");
        tvInfo.setText(ConsUtil.user_name);
        // The slot date and period label are joined by a space, e.g. start 1 gives
        // registrationTime followed by " 上午".
        tvTime.setText(registrationTime+" "+times);
        // Picasso falls back to sparrow_man when the logo fails to load, and it applies the shared
        // circle transform to crop the avatar round.
        Picasso.with(getApplicationContext())
                .load(doctors.logo).error(R.drawable.sparrow_man)
                .transform(SiXinApplication.picassoCircleTransform)
                .into(ivDoctorHeaderIcon);
        tvDoctorName.setText(doctors.fullName);
        // A null role or skill leaves whatever text the inflated layout already holds.
        if(doctors.roleName != null){
            tvPart.setText(doctors.roleName);
        }
        if(doctors.skilful != null){
            tvSkill.setText(doctors.skilful);
        }
        // colorType 0 hides the account row and 1 shows it. Any other value leaves the row as
        // inflated.
        if(time.colorType == 0){
            llAccount.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else if(time.colorType == 1){
            llAccount.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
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
                doRegistration();
                break;

            default:
                break;
        }

    }

    public void doRegistration() {
        // start-1 turns the 1-based period into the code sent to the server, e.g. start 1 → "0"
        // and 2 → "1". The user id comes from ConsUtil. The empty strings and "2" are always sent
        // unchanged.
        RequestManager.getInstance().sendRequest(
                new SparrowDoctorRegistrationRequest(ConsUtil.user_id,
                        String.valueOf(doctorId),registrationTime,"",String.valueOf(start-1),"","2")
                        .withResponse(HealthBaseBean.class,
                                new AppCallback<HealthBaseBean>() {

                                    // On error, or on a non-"0" code, the button stays enabled, so
                                    // commit can be tapped again.
                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void callbackString(String s) {

                                    }

                                    @Override
                                    public void callback(
                                            HealthBaseBean healthBaseBean) {
                                        if ("0".equals(healthBaseBean.code)) {
                                            btCommit.setBackgroundResource(R.drawable.icon_yuyue_suc);
                                            btCommit.setText("预约成功");
                                            // Disabling the button after success blocks a second
                                            // registration request for the same slot.
                                            btCommit.setEnabled(false);
                                        }
                                    }

                                }));
    }
}
