/*
 * Shows one booked voice consultation, looked up by id, and lets the user cancel it. initData
 * reads the id extra and requests the details. The callback fills in the doctor and time views and
 * stores the status and doctor id in fields. The commit button's onClick reads those fields: only
 * status 0 sends the cancel request, and a "0" response sets the status to 3 and relabels the
 * button. It reuses the booking confirmation layout.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VoiceYuyue;
import com.norvobex.bean.VoiceYuyueBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowUpdateRegisterRequest;
import com.norvobex.net.Request.SparrowVoiceYuyueDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.squareup.picasso.Picasso;

public class SparrowVoiceYuyueDetailActivity extends TitleActivity implements View.OnClickListener {

    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvPart;
    protected TextView tvSkill;
    protected TextView tvType;
    protected TextView tvTime;
    protected TextView tvInfo;

    protected ImageView ivIcon;
    protected Button btCommit;

    /**
     * Holds its default of 0 until the detail response sets it; onClick only cancels while it is
     * 0.
     */
    private int statue;
    private String doctorId;

    /**
     * Extra key written by start() and read back in initData.
     */
    private static String ID = "id";
    private String id;

    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowVoiceYuyueDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }


    @Override
    protected void findViewId() {
        addView(View.inflate(this.getApplicationContext(), R.layout.sparrow_voice_yuyue, null));
    }

    @Override
    protected void initView() {
        SiXinApplication.getIns().addActivity(this);
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);

        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvPart = (TextView) findViewById(R.id.tv_part);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);

        btCommit = (Button) findViewById(R.id.bt_commit);

        tvTitle.setText("预约详情");
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(ID);

        doRequest();
    }

    private void doRequest() {
        // Only a "0" code updates the views; other codes and errors leave the layout's initial
        // content.
        RequestManager.getInstance().sendRequest(new SparrowVoiceYuyueDetailRequest(id).withResponse(VoiceYuyueBean.class, new AppCallback<VoiceYuyueBean>() {
            @Override
            public void callback(VoiceYuyueBean voiceYuyueBean) {
                if ("0".equals(voiceYuyueBean.code)) {
                    setData2View(voiceYuyueBean.data);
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


    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_commit:
                if (statue == 0)
                    doCancelRegistration(doctorId, id);
                break;
        }
    }

    private void setData2View(VoiceYuyue object) {

        // TextUtils.isEmpty covers both a null and an empty logo.
        if (TextUtils.isEmpty(object.doctor.userLogo))
            ivDoctorHeaderIcon.setImageResource(R.drawable.sparrow_man);
        else
            Picasso.with(getApplicationContext()).load(object.doctor.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
        tvDoctorName.setText(object.doctor.fullName);
        tvSkill.setText(object.doctor.skilful);
        // Hours are shown as received, e.g. timeStart 10 and timeEnd 11 give "… 10:00-11:00", with
        // no +8 offset as on the booking screen.
        tvTime.setText(object.registrationTime + " " + object.timeStart + ":00-" + object.timeEnd + ":00");

        ////0-预约成功,1-预约完成，2-未接听,3-取消
        statue = object.status;
        doctorId = object.doctor.userId;
        // The label comes from the same status that onClick checks, so only the "cancel" label
        // (status 0) reacts to taps.
        btCommit.setText(setBtStatus(object.status));

    }

    private String setBtStatus(int statue) {
        // 0-预约成功,1-预约完成，2-未接听
        // Every status other than 0, 1 and 2 displays as cancelled.
        return statue == 0 ? "取消预约" : (statue == 1 ? "预约完成" : (statue == 2 ? "未接听" : "已取消"));
    }

    public void doCancelRegistration(String doctorId, String registrationId) {
        // Sends target status "3", which setBtStatus maps to the cancelled label. registrationId
        // is the id taken from the intent.
        RequestManager.getInstance().sendRequest(new SparrowUpdateRegisterRequest(doctorId, ConsUtil.user_id, "", registrationId, "3").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // Only a "0" code is treated as success; statue then becomes 3, so the button
                // no longer reacts to taps.
                if (!"0".equals(healthBaseBean.code))
                    return;
                statue = 3;
                CordovaUtils.ShowMessageDialog(SparrowVoiceYuyueDetailActivity.this, 0, "取消成功");
                btCommit.setText("已取消");
            }

            @Override
            public void callbackString(String string) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }
}
