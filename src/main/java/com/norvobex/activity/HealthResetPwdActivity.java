/*
 * Lets the user set a new password. The two fields are trimmed and checked in turn for emptiness,
 * a length of 6 to 16 and equality, and only then sent as a HealthUpdateUserInfoRequest through
 * RequestManager. The username comes from the launching Intent, falling back to ConsUtil.user_id
 * when absent. A "0" response code shows a success dialog and posts a message to the inner Handler
 * one second later. Other codes show a failure dialog, and request errors show the exception text
 * as a toast.
 */
package com.norvobex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthUpdateUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;

public class HealthResetPwdActivity extends TitleActivity implements View.OnClickListener {

    private EditText healthResetPassword, healthConfirmPassword;
    private Button healthResetPwdBt;
    /**
     * Message code posted to handler one second after a successful reset.
     */
    private final int IntentLogin = 2;
    private String username; // 用户名 ID
    private ImageView iv_back_;

    @Override
    protected void findViewId() {
        View view = View.inflate(this, R.layout.health_reset_password_activity, null);
        addView(view);
        healthResetPassword = (EditText) findViewById(R.id.health_reset_password);
        healthConfirmPassword = (EditText) findViewById(R.id.health_confirm_password);
        healthResetPwdBt = (Button) findViewById(R.id.health_reset_pwd_bt);
        iv_back_ = (ImageView) findViewById(R.id.iv_back_);
        // The base title bar is hidden, and iv_back_ closes the screen instead.
        Relayout_titleact.setVisibility(View.GONE);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        // May be null; doResetPwd then falls back to ConsUtil.user_id.
        username = getIntent().getStringExtra("username");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        healthResetPwdBt.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            case R.id.health_reset_pwd_bt:
                String pwd = healthResetPassword.getText().toString().trim();
                String confirmPwd = healthConfirmPassword.getText().toString().trim();
                // Inputs are trimmed first, so a field holding only spaces counts as empty.
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)) {
                    // Only pwd's length is checked, and confirmPwd just has to equal it. For
                    // example, 6 characters pass, while 5 give the too-short toast.
                    if (pwd.length() >= 6) {
                        // Below 17 means at most 16: 16 characters pass, while 17 show the
                        // too-long toast.
                        if (pwd.length() < 17) {

                            if (pwd.equals(confirmPwd)) {
                                doResetPwd(pwd);
                            } else {
                                showToast("两次密码不一致!");
                            }
                        } else {
                            showToast("密码不能大于16位");
                        }
                    } else {
                        showToast("密码不能小于6位");
                    }

                } else {
                    showToast("密码不能为空!");
                }
                break;
        }
    }

    /**
     * 重置密码
     */
    private void doResetPwd(String pwd) {
        if (username == null) {
            username = ConsUtil.user_id;
        }
        // The response is parsed into HealthBaseBean before callback runs.
        RequestManager.getInstance ().sendRequest(new HealthUpdateUserInfoRequest(
                username,
                "1",
                null,
                pwd).withResponse(HealthBaseBean.class,
                new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        // Constant-first equals avoids a NullPointerException, and a null code or
                        // any other code counts as failure.
                        if ("0".equals(healthBaseBean.code)) {
                            CordovaUtils.ShowMessageDialog(HealthResetPwdActivity.this, 0, "设置成功");
                            // The message is sent 1000 ms after the success dialog is shown.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    handler.sendEmptyMessage(IntentLogin);
                                }
                            }, 1000);
                        } else {
                            CordovaUtils.ShowMessageDialog(HealthResetPwdActivity.this, 1, "设置失败");
                        }
                    }

                    @Override
                    public void callbackString(String s) {

                    }

                    @Override
                    public void onError(Exception e) {
                        showToast(e.toString());
                    }
                }));

    }

    /**
     * Bound to the Looper of the thread that builds the activity; handleMessage reads what and
     * defers to the default handling.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

}
