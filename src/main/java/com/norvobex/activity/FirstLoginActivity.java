/*
 * Handles both first login and password recovery, chosen by the "type" extra ("first" or
 * "forget"). The user enters a work ID and requests a mail code through MyDetailService.sendMail.
 * The code the server returns is stored in mail_seccode. checkYanzhengma compares the typed code
 * with it locally and, on a match, saves the login name and opens EditPwdActivity. One Handler
 * drives a 60-second countdown that hides the re-request button, and also closes the loading
 * dialog on messages 14000 and 15000. Two dialogs can reopen this screen with the other type or
 * send the user back to LoginActivity.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.MailCodeBean;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastCenterAlone;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次登录界面
 *
 */
@SuppressWarnings("deprecation")
public class FirstLoginActivity extends TitleActivity implements View.OnClickListener {
    private EditText editTextUsername;
    private EditText editTextAuthCode;
    private Button btnRetriveAuthCode, btnNext;
    private LinearLayout linearLayoutGetAuthCode;
    private RelativeLayout relativeLayoutAuthCode;
    private TextView textViewTimeDown;
    private String userId = null;
    private String type;
    private String mail_seccode;
    //----------计时器代码---------//
    private int recLen = 60;
    private final int GET_TIME = 1;    //更新计时器

    /**
     * Every countdown tick reposts itself one second later, so each message sent starts a chain
     * that runs until recLen reaches 0.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    recLen--;
                    textViewTimeDown.setText("(" + recLen + ")");
                    // The chain stops at 0 by not reposting. This is the only place the re-request
                    // button becomes visible again.
                    if (recLen > 0) {
                        textViewTimeDown.setVisibility(View.VISIBLE);
                        textViewTimeDown.setTextColor(Color.RED);
                        btnRetriveAuthCode.setVisibility(View.GONE);
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        textViewTimeDown.setText("");
                        textViewTimeDown.setVisibility(View.GONE);

                        btnRetriveAuthCode.setVisibility(View.VISIBLE);
                        btnRetriveAuthCode.setTextColor(Color.BLACK);
                    }
                    break;
                // The request-timeout dialog appears only when dismissLoadingDialog reports true.
                // A 15000 message just closes the loading dialog and shows nothing.
                case 14000:
                    if (dismissLoadingDialog()) {
                        CordovaUtils.ShowMessageDialog(FirstLoginActivity.this, 1, "请求超时");
                    }
                    break;
                case 15000:
                    dismissLoadingDialog();// 关闭加载动画
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Both buttons clear ConsUtil.isFirstLogin. OK reopens this screen in "first" mode, passing
     * the typed ID so the new screen's initView prefills it. Cancel returns to LoginActivity.
     */
    private void showFirstLoginDialog() {
        final DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                finish();
                ConsUtil.isFirstLogin = false;  // 显示首次登陆 Dialog 标示
                Intent intent = new Intent(FirstLoginActivity.this, FirstLoginActivity.class);
                intent.putExtra("title", "首次登录");
                intent.putExtra("type", "first");
                intent.putExtra("userId", editTextUsername.getText().toString().trim());
                startActivity(intent);
            }

            @Override
            public void onClickCancel() {
                ConsUtil.isFirstLogin = false;  // 显示首次登陆 Dialog 标示
                Intent intent = new Intent(FirstLoginActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.setTitleTextCenter("您的账号是首次登录！");
        dialog.setOKText("首次登录");
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * OK goes to password login. Cancel reopens this screen in "forget" mode with the recovery
     * title and the typed ID.
     */
    private void showNotFirstLoginDialog() {
        final DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(FirstLoginActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onClickCancel() {
                finish();
                Intent intent = new Intent(FirstLoginActivity.this, FirstLoginActivity.class);
                intent.putExtra("title", "找回密码");
                intent.putExtra("type", "forget");
                intent.putExtra("userId", editTextUsername.getText().toString().trim());
                startActivity(intent);
            }
        });
        dialog.setTitleTextCenter("您的账号不是首次登录！");
        dialog.setOKText("密码登录");
        dialog.setCancelText("找回密码");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The username field, code field and code area also have this listener but have no case,
        // so tapping them does nothing here.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.btn_retrive_yanzhengma: // 重新获取验证码
                getYanzhengma(true);
                break;
            case R.id.linearLayout_get_yanzhengma: // 获取验证码
                getYanzhengma(false);
                break;
            case R.id.btn_next: // 下一步
                checkYanzhengma();
                break;
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void checkYanzhengma() {
        // 点击完成后的跳转
        final String authCode = editTextAuthCode.getText().toString().trim();
        // 验证验证码，成功则跳转到设置密码界面
        if (mail_seccode != null && mail_seccode.equals(authCode)) {
            // Success needs a code stored by an earlier successful sendMail. Until then
            // mail_seccode is null and every attempt fails. The login name is saved before
            // EditPwdActivity opens.
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(editTextUsername.getText().toString().trim());
            // 跳转到设置密码界面

            Intent intentpwd = new Intent(FirstLoginActivity.this, EditPwdActivity.class);
            intentpwd.putExtra("hasPhone", true);
            startActivity(intentpwd);

        } else {
            ToastCenterAlone.showToast(FirstLoginActivity.this, "验证失败", Toast.LENGTH_SHORT);
        }

    }

    /**
     * 获取邮箱验证码
     */
    @SuppressWarnings("unchecked")
    private void getYanzhengma(boolean isRetrive) {
        // 判断工号是否为空
        if (TextUtils.isEmpty(editTextUsername.getText().toString().trim())) {
            // With an empty or whitespace-only ID, only a dialog is shown. No countdown starts and
            // no request is sent.
            CordovaUtils.ShowMessageDialog(this, 1, "请输入工号");
        } else {
            // The button and countdown text are switched before the network call, so a second tap
            // cannot reach this method while the countdown is visible.
            btnRetriveAuthCode.setVisibility(View.GONE);
            textViewTimeDown.setVisibility(View.VISIBLE);

            // The re-request path restarts the countdown immediately. The first request starts it
            // only in the success callback, once the code area is revealed.
            if (isRetrive) {
                recLen = 60;
                Message message = handler.obtainMessage(GET_TIME);
                handler.sendMessageDelayed(message, 0);
            }

            handler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void run() {
                    // The service is restarted if its static instance is null before the mail
                    // request is sent.
                    if (PerpareDataService.service == null) {
                        PerpareDataService.restartService(getApplicationContext());
                    }
                    final String userName = editTextUsername.getText().toString().trim();
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", userName);
                    // Maps the screen mode to the "mailTpye" value: "first" gives "0" and "forget"
                    // gives "1". Anything else, including no "type" extra (null), gives "-1".
                    map.put("mailTpye", "first".equals(type) ? "0" : "forget".equals(type) ? "1" : "-1");
                    MyDetailService service = new MyDetailService();
                    service.sendMail(FirstLoginActivity.this, map, new AppCallback<MailCodeBean>() {
                        @Override
                        public void callback(MailCodeBean result) {
                            if (result.result_code == 1) {  // 成功
                                // 提示已发送验证码到用户公司邮箱
                                ToastCenterAlone.showToast(FirstLoginActivity.this, "已发送验证码到您的公司邮箱！", Toast.LENGTH_SHORT);
                                mail_seccode = result.object.mailCode;  //将验证码存起来
                                // This block runs only the first time the code area is shown,
                                // which keeps a single countdown chain. For example, a re-request
                                // has already started its own chain in getYanzhengma, and since
                                // the area is visible by then, no second chain starts here.
                                if (relativeLayoutAuthCode.getVisibility() == View.GONE) {
                                    linearLayoutGetAuthCode.setVisibility(View.GONE);
                                    relativeLayoutAuthCode.setVisibility(View.VISIBLE);
                                    editTextAuthCode.requestFocus();
                                    // Locking the ID field ties the stored code to the ID that
                                    // requested it.
                                    editTextUsername.setEnabled(false);

                                    recLen = 60;
                                    Message message = handler.obtainMessage(GET_TIME);
                                    handler.sendMessageDelayed(message, 0);
                                }
                            } else {  // 失败
                                // On failure the server message is shown, and mail_seccode keeps
                                // any earlier value.
                                ToastCenterAlone.showToast(FirstLoginActivity.this, result.result_msg, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void callbackString(String result) {
                        }

                        @Override
                        public void onError(Exception e) {
                            // Network or parsing errors show the exception message in a dialog.
                            CordovaUtils.ShowMessageDialog(FirstLoginActivity.this, 1, e.getMessage());
                        }
                    });
                }
            }, 10);
        }
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_first_login, null));
        editTextUsername = (EditText) findViewById(R.id.editText_username);
        editTextAuthCode = (EditText) findViewById(R.id.editText_yanzhengma);
        btnRetriveAuthCode = (Button) findViewById(R.id.btn_retrive_yanzhengma);
        btnNext = (Button) findViewById(R.id.btn_next);
        linearLayoutGetAuthCode = (LinearLayout) findViewById(R.id.linearLayout_get_yanzhengma);
        relativeLayoutAuthCode = (RelativeLayout) findViewById(R.id.relativeLayout_yanzhengma);
        textViewTimeDown = (TextView) findViewById(R.id.textView_daojishi);

    }

    @Override
    protected void initView() {
        // Extras are optional. Without them, type and userId stay null and the title falls back to
        // the first-login text.
        String title = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = (String) bundle.get("type");
            userId = bundle.getString("userId");
            title = bundle.getString("title");

            if (userId != null) {
                editTextUsername.setText(userId);
                // Moves the cursor to the end of the prefilled ID.
                editTextUsername.setSelection(editTextUsername.getText().length());
            }
        }

        if (title != null) {
            setTitle(title);
        } else {
            setTitle("首次登录");
        }
        TextView textView_get_yanzhengma = (TextView) findViewById(R.id.textView_get_yanzhengma);
        textView_get_yanzhengma.setText(Html.fromHtml("<u>"+"邮箱获取验证码"+"</u>"));
        // Next starts disabled. Only the two text watchers below enable it.
        btnNext.setEnabled(false);
        btnNext.setTextColor(getResources().getColor(R.color.nextbtn_unable));

        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        editTextUsername.setOnClickListener(this);
        editTextAuthCode.setOnClickListener(this);
        btnRetriveAuthCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        linearLayoutGetAuthCode.setOnClickListener(this);
        relativeLayoutAuthCode.setOnClickListener(this);
        editTextUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                // Next is enabled only when both fields are non-empty. The lengths use the raw
                // text, so a single space counts. Nothing changes while the code field is empty.
                // In that case the button is already disabled, because every enable required
                // non-empty code and clearing the code disables it whenever the ID is non-empty.
                if (editTextAuthCode.getText().toString().length() > 0) {
                    if (length > 0) {
                        btnNext.setEnabled(true);
                        btnNext.setTextColor(getResources().getColor(R.color.color_white));
                    } else {
                        btnNext.setEnabled(false);
                        btnNext.setTextColor(getResources().getColor(R.color.nextbtn_unable));
                    }
                }
            }
        });

        editTextAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                if (editTextUsername.getText().toString().length() > 0) {
                    if (length > 0) {
                        btnNext.setEnabled(true);
                        btnNext.setTextColor(getResources().getColor(R.color.color_white));
                    } else {
                        btnNext.setEnabled(false);
                        btnNext.setTextColor(getResources().getColor(R.color.nextbtn_unable));
                    }
                }
            }
        });
    }
}
