/*
 * Handles the first step of password recovery. The typed phone number is checked for being
 * non-empty and then for format before a code request goes out. On a "0" reply the server's
 * message appears in a dialog and HealthIdentifyCodeActivity opens with the number in the "phone"
 * extra. Other replies show the message in a type 1 dialog and keep the user here.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NumberFormatCheckUtils;

public class HealthLostPwdActivity extends TitleActivity implements View.OnClickListener {
    private EditText healthLostPwdUsername;
    private Button healthLostPwdNextFirst;
    private ImageView iv_back_;
    private LinearLayout llLostPwd;

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.health_lost_password_activity, null));
        iv_back_ = (ImageView) findViewById(R.id.iv_back_);
        llLostPwd = (LinearLayout) findViewById(R.id.ll_lost_pwd);
        healthLostPwdUsername = (EditText) findViewById(R.id.health_lost_pwd_username);
        healthLostPwdNextFirst = (Button) findViewById(R.id.health_lost_pwd_next_first);

        Relayout_titleact.setVisibility(View.GONE);
        // Registers this screen with the application object, alongside the code-check step.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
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
        healthLostPwdNextFirst.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
        // Any touch on the outer layout hides the soft keyboard when some view has focus.
        llLostPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //有焦点时隐藏软键盘
                if (getCurrentFocus() != null) {
                    InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so the touch is still handled as
                // usual.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            case R.id.health_lost_pwd_next_first:
                String phone = healthLostPwdUsername.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (NumberFormatCheckUtils.isPhoneLegal(phone)) {
                        // The request is sent and the next screen opens only once the server
                        // accepts it. The result dialog is attached to this activity.
                        getIdentifyCode(phone);
                    } else {
                        showToast("手机号不符合格式");
                    }
                } else {
                    showToast("手机号不能为空");
                }
                break;
        }
    }

    /**
     * Sends the same request, with the same "1" argument, as the sign-up screen. phone is final
     * because the callback copies it into the next screen's Intent. onError is empty, so a failed
     * request leaves this screen unchanged.
     */
    private void getIdentifyCode(final String phone) {


        RequestManager.getInstance().sendRequest(new HealthGetIdentifyCodeRequest(phone, "1").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                if ("0".equals(result.code)) {
                    // The dialog shows type 0 on success and type 1 on failure; both show the
                    // server's message.
                    CordovaUtils.ShowMessageDialog(HealthLostPwdActivity.this, 0, result.message);
                    Intent intent = new Intent(HealthLostPwdActivity.this, HealthIdentifyCodeActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    CordovaUtils.ShowMessageDialog(HealthLostPwdActivity.this, 1, result.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }
}
