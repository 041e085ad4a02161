/*
 * Collects and submits an inpatient booking form: contact name, phone, date, department and a
 * condition description. Name and phone are prefilled from ConsUtil. Name, phone and description
 * are edited in EditActivity and the department is picked in DepartMentActivity, both through
 * startActivityForResult, while the date comes from a picker dialog. Each value lives both in a
 * TextView and in a String field, and the Strings are what doRequest sends. After any server reply
 * returnStaus resets the form to its prefilled state.
 */
package com.norvobex.activity.activity_II;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowInHospitalRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.picker.DatePickerDialog;
import com.norvobex.view.picker.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 住院预约
 */
public class SparrowInHospitalActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout llName, llPhone, llTime,llDp, llBeizhu;
    private ImageView iv_header_icon;
    private TextView tvName, tvPhone, tvTime, tvDp,tvBeizhu;

    private Dialog dateDialog;

    private Button btCommit;

    private static final String TAG = "SparrowInHospital";


    private String name; //联系人
    private String phone; //联系人电话
    private String time; //就诊时间
    private String dp; //就诊科室
    private String beizhu;

    /**
     * Records which row opened EditActivity, since all three share REQUESTCODE: 1 is name, 2 is
     * phone, 3 is description. It starts at 1.
     */
    private int clickView = 1;

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.activity_in_hospital, null));
        llName = (LinearLayout) findViewById(R.id.ll_name);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llDp = (LinearLayout) findViewById(R.id.ll_dp);
        llBeizhu = (LinearLayout) findViewById(R.id.ll_beizhu);
        iv_header_icon = (ImageView) findViewById(R.id.iv_header_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDp = (TextView) findViewById(R.id.tv_dp);
        tvBeizhu = (TextView) findViewById(R.id.tv_beizhu);
        btCommit = (Button) findViewById(R.id.bt_commit);

        // Fills the field as well as the label, so a user with stored details can submit without
        // opening the name or phone editor.
        if(!TextUtils.isEmpty(ConsUtil.user_name)){
            tvName.setText(ConsUtil.user_name);
            name=ConsUtil.user_name;
        }
        if(!TextUtils.isEmpty(ConsUtil.user_phone)){
            tvPhone.setText(ConsUtil.user_phone);
            phone=ConsUtil.user_phone;
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("预约住院");
        SiXinApplication.getIns().addActivity(this);
        // Loads the header image from a fixed remote address and crops it with the application's
        // circular transform.
        Picasso.with(getApplicationContext()).load("http://static.example/M00/00/37/ChmGf1nu5tCAVrc9AAEByH9vk-U429.png").transform(SiXinApplication.picassoCircleTransform).into(iv_header_icon);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        llName.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llDp.setOnClickListener(this);
        llBeizhu.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.ll_name:
                // clickView is set after the launch call; this works because the result arrives
                // later through onActivityResult, which reads it.
                startEditActivity("联系人");
                clickView=1;
                break;
            case R.id.ll_phone:
                startEditActivity("联系人电话");
                clickView=2;

                break;
            case R.id.ll_time:
                // Opens the picker on today's date, taken from DateUtil as a list of year, month
                // and day.
                showDateDialog(DateUtil.getDateForString(DateUtil.getToday()));
                break;
            case R.id.ll_dp:
                startDepartMentActivity();
                break;

            case R.id.ll_beizhu:
                startEditActivity("病情描述");
                clickView=3;
                break;
            case R.id.bt_commit:
                doRequest();
                break;
        }
    }

    private void doRequest() {
        // Name, phone and time are required; dp and beizhu may still be null and are sent as they
        // are.
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(time)){
            // Disabling the button blocks duplicate submissions while the request is pending;
            // returnStaus or onError turns it back on.
            btCommit.setClickable(false);
            RequestManager.getInstance().sendRequest(new SparrowInHospitalRequest(name,phone,dp,time,beizhu)
                    .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                        @Override
                        public void callback(HealthBaseBean healthBaseBean) {
                            Log.e(TAG, healthBaseBean.code);
                            if (TextUtils.equals("0",healthBaseBean.code)){
                                ToastAlone.showToastCenter(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT);
                            }else {
                                ToastAlone.showToastCenter(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT);
                            }
                            // The reset runs after a failure code as well as after success, so a
                            // rejected booking also clears the date, department and description.
                            returnStaus();
                        }

                        @Override
                        public void callbackString(String response) {
                        }

                        @Override
                        public void onError(Exception error) {
                            ToastAlone.showToastCenter(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT);
                            btCommit.setClickable(true);
                        }
                    }), new LoadingDialogImpl(this, "正在加载数据"));
        }else {
            ToastAlone.showToastCenter(getApplication(),"信息不完整",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Restores the prefilled name and phone. If ConsUtil holds no value, whatever the user typed
     * stays in place. Date, department and description are cleared in both the views and the
     * fields, and the button is enabled again.
     */
    private void returnStaus(){
        if(!TextUtils.isEmpty(ConsUtil.user_name)){
            tvName.setText(ConsUtil.user_name);
            name=ConsUtil.user_name;
        }
        if(!TextUtils.isEmpty(ConsUtil.user_phone)){
            tvPhone.setText(ConsUtil.user_phone);
            phone=ConsUtil.user_phone;
        }
        tvTime.setText("");
        tvDp.setText("");
        tvBeizhu.setText("");
        time=null;
        dp=null;
        beizhu=null;
        btCommit.setClickable(true);
    }

    /**
     * The label is sent to EditActivity as the "name" extra; it is not the contact's name.
     */
    private void startEditActivity(String name) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("name", name);
        startActivityForResult(intent, REQUESTCODE);

    }

    private void startDepartMentActivity() {
        Intent intent = new Intent(this, DepartMentActivity.class);
        startActivityForResult(intent, REQUESTCODE2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, so any other code, including a cancelled editor, changes
        // nothing. The result intent is read without a null check.
        if (resultCode == 2) {
            String name = data.getStringExtra("result");
            // REQUESTCODE results go to the row picked by clickView; REQUESTCODE2 results always
            // go to the department.
            if (requestCode == REQUESTCODE) {
                if(clickView==1) {
                    tvName.setText(name);
                    this.name=name;
                }else if(clickView ==2){
                    tvPhone.setText(name);
                    phone=name;
                }else if(clickView==3){
                    tvBeizhu.setText(name);
                    beizhu=name;
                }
            } else if(requestCode == REQUESTCODE2){
                tvDp.setText(name);
                dp=name;
            }
        }
    }

    /**
     * date must hold year, month and day in that order; each is reduced by one before being passed
     * to the builder's select setters.
     */
    private void showDateDialog(final List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] selectDate) {
                // Zero-pads month and day to two digits: a selection of year Y, month 3, day 7
                // shows as "Y-03-07", while 12 stays "12".
                tvTime.setText(selectDate[0] + "-"
                        + (selectDate[1] > 9 ? selectDate[1] : "0" + selectDate[1]) + "-"
                        + (selectDate[2] > 9 ? selectDate[2] : "0" + selectDate[2])
                );
                // The field is read back from the label, so the submitted value always matches
                // what is shown.
                time=tvTime.getText().toString();
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        // Lets the picker reach one year past the current year.
        builder.setMaxYear(DateUtil.getYear() + 1);
        dateDialog = builder.create();

        dateDialog.show();

    }

    private static final int REQUESTCODE = 1;//编辑联系人、电话、病情描述
    private static final int REQUESTCODE2 = 2;//就诊科室

}
