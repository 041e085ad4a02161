/*
 * Handles the second step of password recovery. It takes the phone number from the "phone" extra,
 * displays it through NumberFormatCheckUtils.replaceNumber, and sends it with the typed code in
 * the code-check request. A "0" reply opens HealthResetPwdActivity with the same number under the
 * "username" extra; any other reply shows the server's message.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthCheckIdentifyCodeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.NumberFormatCheckUtils;

public class HealthIdentifyCodeActivity extends TitleActivity implements View.OnClickListener {
    private EditText healthIdentityCode;
    private Button healthIdentityBt;
    private TextView healthIdentityResend;
    private String phone;
    private ImageView iv_back_;
    private TextView tvPhone;
    private TextView tvLine;


    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.health_lost_password_identify_activity, null));
        healthIdentityCode = (EditText) findViewById(R.id.health_identity_code);
        healthIdentityBt = (Button) findViewById(R.id.health_identity_bt);
        healthIdentityResend = (TextView) findViewById(R.id.health_identity_resend);
        iv_back_ = (ImageView) findViewById(R.id.iv_back_);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvLine = (TextView) findViewById(R.id.tv_line);

        Relayout_titleact.setVisibility(View.GONE);

        // Registers this screen with the application object, as the first recovery step also does.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        // Read in initView, so phone is set before any tap can reach doIdentifyCode.
        phone = getIntent().getStringExtra("phone");
        String string = "我们已发送验证码至你的手机";

        SpannableStringBuilder style = new SpannableStringBuilder(string);
        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvLine.setText(style);
        tvPhone.setText(NumberFormatCheckUtils.replaceNumber(phone));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        healthIdentityBt.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;

            case R.id.health_identity_bt:
                String code = healthIdentityCode.getText().toString().trim();
                // An empty or all-space entry stops here with a toast, and no request is sent.
                if (!TextUtils.isEmpty(code)) {
                    doIdentifyCode(code);
                } else {
                    showToast("验证码为空");
                }
                break;
        }
    }

    /**
     * On success this screen is not finished, so it stays on the back stack beneath the reset
     * screen.
     */
    private void doIdentifyCode(String code) {
        RequestManager.getInstance().sendRequest(new HealthCheckIdentifyCodeRequest(phone, code).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                if ("0".equals(result.code)) {
                    Intent intent = new Intent(HealthIdentifyCodeActivity.this, HealthResetPwdActivity.class);
                    intent.putExtra("username", phone);
                    startActivity(intent);
                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                showToast(e.toString());
            }
        }));
    }

}
