/*
 * First step of sign-up: checks the typed phone number and asks the server to send a verification
 * code to it. The reply reaches a Handler as message 1, 2 or 3. Message 1 opens
 * SparrowSignUpSecondActivity with the number in the "phone" extra, and the other two show an
 * error. The Next button is disabled on each tap and re-enabled on every outcome, so only one
 * request is in flight from this button at a time.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.NumberFormatCheckUtils;

public class SparrowSignUpFirstActivity extends TitleActivity implements View.OnClickListener {

    private Button btNext;
    private EditText etPhone;
    private LinearLayout ll;
    /**
     * Kept as a field so the handler can pass it to the next screen after the reply arrives.
     */
    private String phoneNum;


    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.sparrow_regist_one, null));
        ll = (LinearLayout) findViewById(R.id.ll);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btNext = (Button) findViewById(R.id.bt_next);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("注册");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        btNext.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_next:

                // Disabled before validation. Each exit path below, and each handler message,
                // turns it back on.
                btNext.setEnabled(false);
                phoneNum = etPhone.getText().toString().trim();
                // The input is trimmed first, so a number of only spaces counts as empty.
                if (TextUtils.isEmpty(phoneNum)) {
                    getErrorSnackBar("手机号不能为空").show();
                    btNext.setEnabled(true);
                    break;
                }
                // Only numbers that NumberFormatCheckUtils accepts lead to a request. Anything
                // else shows a format error.
                if (NumberFormatCheckUtils.isPhoneLegal(phoneNum)) {
                    getIdentifyCode(phoneNum);
                } else {
                    getErrorSnackBar("手机号格式不正确").show();
                    btNext.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with the thread's looper when the activity is created, so messages are handled on that
     * thread and view changes happen there. This holds whatever thread the network callback runs
     * on.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means success: move to step two with the phone number.
                case 1:
                    Intent intent = new Intent(SparrowSignUpFirstActivity.this, SparrowSignUpSecondActivity.class);
                    intent.putExtra("phone", phoneNum);
                    startActivity(intent);
                    btNext.setEnabled(true);
                    break;
                // Message 2 means the server answered with a code other than "0".
                case 2:
                    getErrorSnackBar("验证码发送失败").show();
                    btNext.setEnabled(true);
                    break;
                // Message 3 comes from onError, which is reported to the user as a timeout.
                case 3:
                    getErrorSnackBar("验证码获取超时").show();
                    btNext.setEnabled(true);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards as well.
            return false;
        }
    });

    private void getIdentifyCode(String phone) {
        // The second argument is a fixed "1" sent with every code request from this screen.
        RequestManager.getInstance().sendRequest(new HealthGetIdentifyCodeRequest(phone, "1").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                // The string literal comes first, so a null code falls into the failure branch
                // instead of throwing.
                if ("0".equals(result.code)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void callbackString(String json) {

            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(3);
            }
        }));
    }
}
