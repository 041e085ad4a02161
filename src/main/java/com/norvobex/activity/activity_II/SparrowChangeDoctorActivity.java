/*
 * Shows the doctor passed in the "doctor" intent extra and lets the user confirm following them.
 * findViewId binds the views, initData reads the Doctor and fills in avatar, name, role and
 * hospital, and setListener wires the buttons. The accept toggle flips isAccept and acceptStr. The
 * OK button sends acceptStr with the doctor's and the user's ids in a SparrowDocConfirmRequest and
 * reacts to the returned code.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDocConfirmRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ToastAlone;
import com.squareup.picasso.Picasso;

public class SparrowChangeDoctorActivity extends TitleActivity implements View.OnClickListener {
    private TextView tvName,tvHospital,tvPostName,tvAccept;
    private Button  btOK,btNo;
    private ImageView ivHead;
    private Intent intent;
    private Doctor doctor;
    /**
     * isAccept decides which toggle icon is shown; acceptStr is the value sent to the server and
     * starts at "0".
     */
    private boolean isAccept = false;
    private String acceptStr = "0";

    @Override
    protected void findViewId() {
        View view = View.inflate(getApplicationContext(), R.layout.sparrow_change_doctor, null);
        addView(view);
        tvTitle.setText("关注");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPostName = (TextView) findViewById(R.id.tv_postname);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        ivHead = (ImageView)findViewById(R.id.iv_head);
        btOK = (Button) findViewById(R.id.btn_ok);
        btNo = (Button) findViewById(R.id.btn_no);
        tvAccept = (TextView) findViewById(R.id.tv_accept);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        intent =getIntent();
        // Expects a Serializable Doctor under "doctor"; without it, the field reads below throw
        // NullPointerException.
        doctor = (Doctor)intent.getSerializableExtra("doctor");

        // With no logo URL, a built-in avatar is picked by sex: "0" or an unknown sex gets the man
        // picture, any other value the woman picture. Every avatar goes through the shared circle
        // transform.
        if (doctor.userLogo ==null|| "".equals(doctor.userLogo)){
            if (doctor.sex != null) {
                if (doctor.sex.equals("0")) {
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
                }

            }  else {
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(ivHead);
            }
        }else {
            // A remote logo that fails to load falls back to the man picture.
            Picasso.with(getApplicationContext()).load(doctor.userLogo).transform(SiXinApplication.picassoCircleTransform).error(R.drawable.sparrow_man).into(ivHead);
        }
        tvName.setText(doctor.fullname);
        tvPostName.setText(doctor.roleName);
        // A null department is shown as a fixed placeholder after the hospital name and the " | "
        // separator.
        tvHospital.setText(doctor.hospitalname+" | "+((doctor.departmentname==null)?"科室未备注":doctor.departmentname));

        Log.e("TAG","管制"+doctor.toString());
        SiXinApplication.getIns().addActivity(this);

    }

    @Override
    protected void setListener() {
        btOK.setOnClickListener(this);
        btNo.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accept://接受医生
                // Each tap flips the icon and isAccept. acceptStr becomes "0" when the accepted
                // icon is shown and "1" when the not-accepted icon is shown.
                if(isAccept){
                    tvAccept.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_accept_false),null,null,null);
                    isAccept = false;
                    acceptStr = "1";
                }else {
                    tvAccept.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_accept_true),null,null,null);
                    isAccept = true;
                    acceptStr = "0";
                }
                break;
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.btn_ok://确认关注
                doctorConfirm();
                break;
            // Declining only closes the screen; no request is sent.
            case R.id.btn_no://取消关注
                finish();
                break;
        }
    }
    private void doctorConfirm() {
        // Sends the doctor's userId, ConsUtil.user_id and the current acceptStr, with a loading
        // dialog shown meanwhile.
        SparrowDocConfirmRequest sparrowDocConfirmRequest = new SparrowDocConfirmRequest(doctor.userId, ConsUtil.user_id, acceptStr);
        RequestManager.getInstance().sendRequest(sparrowDocConfirmRequest
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean healthBaseBean) {
                                // Code "0" is success: the server message is toasted in the screen
                                // centre and the activity closes. Any other code shows the message
                                // in a dialog and keeps the screen open.
                                if ("0".equals(healthBaseBean.code)) {
                                    ToastAlone.showToastCenter(getApplicationContext(), healthBaseBean.message, Toast.LENGTH_SHORT);
                                    finish();
                                }else {
                                    CordovaUtils.ShowMessageDialog(SparrowChangeDoctorActivity.this,1,healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String string) {
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        })
                , new LoadingDialogImpl(this, "正在关注"));
    }

}
