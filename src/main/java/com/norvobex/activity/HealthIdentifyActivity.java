/*
 * Runs the sign-up screen. The user enters a phone number and requests an SMS code, fills in
 * password, real name and ID number, and picks an organization from a wheel in a popup. initData
 * loads the organization list in the background into organizationList, and showPopupWindow hands
 * that list to the wheel. The popup's button stores the wheel selection in choiceAddressBean,
 * whose id travels with the sign-up request. One handler drives the resend countdown through
 * recLen and closes the screen on IntentLogin; server replies count as success only when their
 * code is "0".
 */
package com.norvobex.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.HealthAddressWheelViewAdapter;
import com.norvobex.bean.HealthAddressBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.OrganizationList;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthAddressRequest;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.Request.HealthSignUpRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class HealthIdentifyActivity extends TitleActivity implements View.OnClickListener {
    private EditText healthSignupUsername;
    private TextView healthSignupSendCode;
    private EditText healthSignupIdentityCode;
    private TextView healthSignupTimer;
    private EditText healthSignupPassword;
    private EditText healthSignupRealname;
    private EditText healthSignupChineseCode;
    private TextView healthSignupAddress;
    private ImageView healthSignupChoiceAddress;
    private Button healthSignupBt;
    private static final String TAG = "HealthIdentifyActivity";
    /**
     * Reset to 60 before each countdown and lowered by one per GET_TIME tick, so the timer shows
     * 59 down to 1 before the send button returns.
     */
    private int recLen = 60; //验证码重发倒计时(秒)
    /**
     * Message kinds for handler: GET_TIME is one countdown tick, and IntentLogin closes the screen
     * after a successful sign-up.
     */
    private final int GET_TIME = 1;
    private final int IntentLogin = 2;
    private ImageView iv_back_;
    private TextView healthSignupPasswordAgain;
    private PopupWindow popupWindow;
    private WheelView health_address;
    private Button btn_cancel;
    private View popupWindowView;
    private RelativeLayout relative_bg;
    LinearLayout ll_pop;//弹出层
    /**
     * Stays null until the address request answers with code "0"; each new popup reads it as it is
     * at that moment.
     */
    private List<OrganizationList> organizationList;
    private String address;
    /**
     * Null until the user confirms a wheel choice; while null, sign-up sends an empty organization
     * id.
     */
    private OrganizationList choiceAddressBean;
    private String userPhone;
    private String identifyCode;
    private String password;
    private String realName;
    private String chinaCode;
    private String passwordAgain;

    @Override
    protected void findViewId() {
        // Every view field used later is assigned here, so setListener and onClick expect this
        // method to have run first.
        addView(View.inflate(this, R.layout.health_signup_activity, null));
        healthSignupUsername = (EditText) findViewById(R.id.health_signup_username);
        healthSignupSendCode = (TextView) findViewById(R.id.health_signup_send_code);
        healthSignupIdentityCode = (EditText) findViewById(R.id.health_signup_identity_code);
        healthSignupTimer = (TextView) findViewById(R.id.health_signup_timer);
        healthSignupPassword = (EditText) findViewById(R.id.health_signup_password);
        healthSignupRealname = (EditText) findViewById(R.id.health_signup_realname);
        healthSignupChineseCode = (EditText) findViewById(R.id.health_signup_chinese_code);
        healthSignupAddress = (TextView) findViewById(R.id.health_signup_address);
        healthSignupChoiceAddress = (ImageView) findViewById(R.id.health_signup_choice_address);
        healthSignupBt = (Button) findViewById(R.id.health_signup_bt);
        iv_back_ = (ImageView) findViewById(R.id.iv_back_);
        healthSignupPasswordAgain = (EditText) findViewById(R.id.health_signup_password_again);

        // The timer starts hidden, so only the send-code button shows until a code is requested.
        healthSignupTimer.setVisibility(View.GONE);
        // Hides the Relayout_titleact view; this layout has its own back button, iv_back_.
        Relayout_titleact.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

        // Started during initData so the list is normally ready before the popup opens; an error
        // only shows a toast and leaves organizationList null.
        doRequestAddress();

    }

    @Override
    protected void setListener() {
        healthSignupSendCode.setOnClickListener(this);
        healthSignupChoiceAddress.setOnClickListener(this);
        healthSignupBt.setOnClickListener(this);
        healthSignupAddress.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;

            case R.id.health_signup_send_code:
                userPhone = healthSignupUsername.getText().toString().trim();
                if (!TextUtils.isEmpty(userPhone)) {
                    //校验手机号格式
                    if (NumberFormatCheckUtils.isPhoneLegal(userPhone)) {
                        // type=false means the countdown starts only after the server answers with
                        // code "0". The button is hidden right away and comes back if the
                        // request fails.
                        getIdentifyCode(userPhone, false);
                        healthSignupSendCode.setVisibility(View.GONE);
                        healthSignupTimer.setVisibility(View.VISIBLE);
                    } else {
                        showToast("手机号格式不正确");
                    }
                } else {
                    showToast("手机号不能为空");
                }

                break;
            case R.id.health_signup_address:
            case R.id.health_signup_choice_address:
                //出现PopupWindow
                showPopupWindow();
                break;
            case R.id.health_signup_bt:
                // All seven fields are read and trimmed first. The address text is read, but the
                // request carries the organization id from choiceAddressBean instead.
                identifyCode = healthSignupIdentityCode.getText().toString().trim();
                userPhone = healthSignupUsername.getText().toString().trim();
                password = healthSignupPassword.getText().toString().trim();
                realName = healthSignupRealname.getText().toString().trim();
                chinaCode = healthSignupChineseCode.getText().toString().trim();
                address = healthSignupAddress.getText().toString().trim();
                passwordAgain = healthSignupPasswordAgain.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure with one toast:
                // empty fields, minimum length, maximum length, equality, then ID number format.
                // The organization is optional and not part of this test.
                if (!TextUtils.isEmpty(identifyCode) && !TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(realName)
                        && !TextUtils.isEmpty(chinaCode) && !TextUtils.isEmpty(passwordAgain)) {
                    if (password.length() >= 6) {
                        // Only the repeated entry is length-checked here, but the next test needs
                        // both entries to be equal, so the password is also held to 6..16
                        // characters. For example, a 17-character pair stops here and a
                        // 5-character pair stops one check earlier.
                        if (passwordAgain.length() < 17) {
                            if (password.equals(passwordAgain)) {
                                if (NumberFormatCheckUtils.isChinaPersonNumLegal(chinaCode)) {
                                    if (choiceAddressBean != null) {
                                        // String.valueOf turns the id into text, so id 12 is sent
                                        // as "12".
                                        signUp(userPhone, identifyCode, password, realName, chinaCode, String.valueOf(choiceAddressBean.id));
                                    } else {
                                        signUp(userPhone, identifyCode, password, realName, chinaCode, "");
                                    }
                                } else {
                                    showToast("身份证号格式不正确");
                                }
                            } else {
                                showToast("两次密码不一致");
                            }
                        } else {
                            showToast("密码不能大于16");
                        }
                    } else {
                        showToast("密码不能小于6");
                    }
                } else {
                    showToast("信息不能为空");
                }

                break;
        }
    }

    /**
     * Registers the user. On code "0" it shows a success dialog and, 2 s later, posts IntentLogin.
     * The handler closes this screen on IntentLogin.
     */
    private void signUp(final String userPhone, String identifyCode, String password, String realName, String chinaCode, String address) {
        // The request constructor takes phone, real name, ID number, password, organization id,
        // then code, which is a different order from this method's parameters.
        RequestManager.getInstance().sendRequest(new HealthSignUpRequest(userPhone, realName, chinaCode, password, address, identifyCode).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                if ("0".equals(result.code)) {
                    CordovaUtils.ShowMessageDialog(HealthIdentifyActivity.this, 0, "注册成功");
                    // The 2000 ms delay keeps the success dialog on screen before IntentLogin
                    // reaches the handler and finish runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(IntentLogin);
                        }
                    }, 2000);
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

    /**
     * With type true the countdown starts at once, before any reply arrives. With false, as
     * onClick passes, it starts only on a "0" reply. Any other code, or an error, hides the timer
     * and brings back the send button so the user can retry.
     */
    private void getIdentifyCode(String phone, boolean type) {
        if (type) {
            recLen = 60;
            Message message = handler.obtainMessage(GET_TIME);
            handler.sendMessageDelayed(message, 0);
        }
        // The second argument "1" is the same value the lost-password screen sends.
        RequestManager.getInstance().sendRequest(new HealthGetIdentifyCodeRequest(phone, "1").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                if ("0".equals(result.code)) {
                    // After a finished run recLen is 0, so this reset makes each new countdown
                    // begin again from 60.
                    recLen = 60;
                    Message message = handler.obtainMessage(GET_TIME);
                    // A delay of 0 queues the first tick right away, so "(59秒)" appears almost at
                    // once.
                    handler.sendMessageDelayed(message, 0);
                } else {
                    healthSignupTimer.setVisibility(View.GONE);
                    healthSignupSendCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                showToast(e.toString());
                healthSignupTimer.setVisibility(View.GONE);
                healthSignupSendCode.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Built on the thread that creates the activity, so its messages and posted Runnables run on
     * the UI thread and may touch views.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    // Each tick lowers the count before showing it, so from 60 the first text is
                    // "(59秒)". On the tick that reaches 0, "(0秒)" is set and then cleared by the
                    // else branch.
                    recLen--;
                    healthSignupTimer.setText("(" + recLen + "秒)");
                    if (recLen > 0) {
                        healthSignupTimer.setVisibility(View.VISIBLE);
                        // Each tick schedules exactly one successor 1000 ms later, so the chain
                        // stops by itself at 0.
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);// 1秒后发送消息
                    } else {
                        healthSignupTimer.setText("");
                        healthSignupTimer.setVisibility(View.GONE);
                        healthSignupSendCode.setVisibility(View.VISIBLE);
                        healthSignupSendCode.setText("重新获取验证码");
                    }
                    break;
                case IntentLogin:
                    finish();
                    break;
                // Both 15000 and 14000 dismiss the loading dialog. 14000 also shows a timeout
                // toast, but only when dismissLoadingDialog returns true.
                case 15000:
                    dismissLoadingDialog();
                    break;
                case 14000:
                    if (dismissLoadingDialog()) {
                        showToast("获取验证码超时");
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * Listens to the popup's only button, which both confirms the wheel's current selection and
     * closes the popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //选择地址
                case R.id.btn_cancel:
                    // The cast assumes the wheel holds OrganizationList items. If the list never
                    // loaded, the selection is null and nothing is chosen.
                    OrganizationList selected = (OrganizationList) health_address.getSelectionItem();
                    if (selected != null) {
                        choiceAddressBean = selected;
                        healthSignupAddress.setText(choiceAddressBean.org_name);
                    }
                    popWindowdiss(0, "取消");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds a new popup on every call and replaces popupWindow, relative_bg, ll_pop,
     * health_address and btn_cancel, so popWindowdiss always acts on the latest popup. The popup
     * is full screen and focusable. Its background fades in while ll_pop slides up from below.
     */
    private void showPopupWindow() {
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.health_sign_up_popwindow, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        relative_bg = (RelativeLayout) popupWindowView.findViewById(R.id.relative_bg);
        ll_pop = (LinearLayout) popupWindowView.findViewById(R.id.ll_pop);
        health_address = (WheelView) popupWindowView.findViewById(R.id.wheelview);
        health_address.setWheelAdapter(new HealthAddressWheelViewAdapter(this)); // 文本数据源
        health_address.setSkin(WheelView.Skin.Holo); // Holo皮肤
        health_address.setWheelData(organizationList);  // 数据集合
        btn_cancel = (Button) popupWindowView.findViewById(R.id.btn_cancel);
        propetyAnim(relative_bg);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.in_from_down);
        ll_pop.startAnimation(animation);
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        btn_cancel.setOnClickListener(onClickListener);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void propetyAnim(RelativeLayout iv) {//透明
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "alpha", 0f, 0.2f,
                0.5f, 0.7f, 0.9f, 1.0f);
        oa.setDuration(500);
        oa.setRepeatCount(0);// 设置动画循环的次数
        oa.start();
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Only a "0" reply fills organizationList. Any other code is ignored without a message, and
     * the list keeps its earlier value.
     */
    private void doRequestAddress() {
        RequestManager.getInstance().sendRequest(new HealthAddressRequest().withResponse(HealthAddressBean.class, new AppCallback<HealthAddressBean>() {
            @Override
            public void callback(HealthAddressBean result) {
                String errCode = result.code;
                if ("0".equals(errCode)) {
                    organizationList = result.data.organizationList;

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

    /**
     * Reverses the opening: the background fades out and ll_pop slides away with in_from_up.
     * popupWindow is dismissed only in onAnimationEnd, so the slide finishes before the window
     * goes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void popWindowdiss(int position, String s) {
        propetyAnim2(relative_bg);

        Animation animation = AnimationUtils.loadAnimation(HealthIdentifyActivity.this,
                R.anim.in_from_up);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
        ll_pop.startAnimation(animation);
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms, shorter than the 500 ms fade-in, and leaves visibility
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void propetyAnim2(RelativeLayout iv) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "alpha", 1.0f,
                0.9f, 0.7f, 0.5f, 0.2f, 0.0f);
        oa.setDuration(200);
        oa.setRepeatCount(0);// 设置动画循环的次数
        oa.start();
    }
}
