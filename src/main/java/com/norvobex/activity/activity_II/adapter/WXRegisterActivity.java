/*
 * Binds a phone number to an account and then logs in with it. The user asks for a verification
 * code, which starts a 60-second countdown, and submits it along with ConsUtil.openid and
 * ConsUtil.WXfullname to the register request. On success, the returned userName and password are
 * kept in fields and sent as a socket login packet with operation 1001. The server's answer
 * arrives in onReceiverMessage, which may fetch personal details before MainActivity opens. Every
 * network callback reports back only by posting a what-code to the single Handler, so all widget
 * updates happen on the main thread.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.LoginBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.HealthRegisterRequest;
import com.norvobex.net.SparrowLoadingDialog;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

public class WXRegisterActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Reset to false at the start of every login() call.
     */
    public static boolean CANCEL_LOGIN = false;
    /**
     * Handler what-codes. SHOW_DIALOG, LOGIN_SUCCESS and LOGIN_FAILURE sit alongside the literal
     * codes 1, 2, 3, 7, 8 and 9 posted by the request callbacks, so these values must not collide
     * with those.
     */
    private final int SHOW_DIALOG = 22;
    private final int LOGIN_SUCCESS = 10;  //登录成功状态码

    private final int LOGIN_FAILURE = 11;  //登录失败状态码
    /**
     * Used both as the what-code for countdown ticks and, by value, as the countdown length that
     * recLen is reset to.
     */
    public static final int GET_TIME = 60;
    /**
     * 注册需要的数据
     */
    private EditText healthLoginUsername;
    private RelativeLayout btLogin;
    private SparrowLoadingDialog pd = null;
    private String userName, password;
    private Button longin_btn;
    private TextView tvSend;
    private EditText etCode;
    private String phone;
    private String code;
    /**
     * Seconds left before the send button is usable again. Failure cases set it to 0 so the next
     * tick ends the countdown.
     */
    private int recLen = 60;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * network callbacks on other threads can reach the UI safely through it.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    // Decrements before displaying. With recLen 60, the first tick shows "(59秒)"
                    // and re-posts itself every 1000 ms. The tick that reaches 0 takes the else
                    // branch, restores the resend text and re-enables btLogin.
                    recLen--;
                    tvSend.setText("(" + recLen + "秒)");
                    if (recLen > 0) {
                        tvSend.setVisibility(View.VISIBLE);
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        tvSend.setText("");
                        tvSend.setText("再次发送");
                        btLogin.setEnabled(true);
                    }
                    break;
                // Code 2 comes from a register reply whose code is not "0". The input is cleared
                // and the submit button, disabled on click, is enabled again.
                case 2:
                    //验证码错误
                    getErrorSnackBar("验证码错误,请重新输入").show();
                    etCode.setText("");
                    longin_btn.setEnabled(true);
                    break;
                case 3:
                    //验证超时
                    getErrorSnackBar("验证码验证超时").show();
                    longin_btn.setEnabled(true);
                    break;
                case LOGIN_SUCCESS:   //登录成功
                    // login() sets this to false before sending the packet; both outcomes set it
                    // back to true.
                    ConsUtil.isRestartConnect = true;
                    SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                    mainAct();
                    break;
                case LOGIN_FAILURE:   //登录失败
                    ConsUtil.isRestartConnect = true;
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // msg.obj holds the server message only on the socket failure path. Failures
                    // from doRequestMyDetails carry no obj, so they show the default text.
                    getErrorSnackBar(msg.obj != null ? String.valueOf(msg.obj) : "登录失败,请重新登录").show();
                    longin_btn.setEnabled(true);
                    break;
                case SHOW_DIALOG:
                    // The dialog is created once and reused by later attempts. mainAct and
                    // LOGIN_FAILURE dismiss it.
                    if (pd == null) {
                        pd = new SparrowLoadingDialog(WXRegisterActivity.this);
                    }
                    pd.show();
                    login();
                    break;
                case 7:
                    getErrorSnackBar("验证码发送失败").show();
                    // recLen 0 makes the next tick decrement to -1, which is not above 0. That
                    // tick therefore ends the countdown at once instead of waiting out the
                    // remaining seconds.
                    recLen = 0;
                    btLogin.setEnabled(true);
                    break;
                case 8:
                    //获取超时
                    getErrorSnackBar("验证码获取超时").show();
                    recLen = 0;
                    btLogin.setEnabled(true);
                    break;
                case 1:
                    // Code 1 means registration succeeded and the password and userName fields are
                    // filled, so the login can proceed.
                    doOKLogin();
                    break;
            }
        }
    };

    /**
     * Launches this screen from any Context with an explicit Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WXRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens MainActivity only while PerpareDataService.service exists, clearing activities above
     * it with FLAG_ACTIVITY_CLEAR_TOP. Otherwise it clears the stored password so it is not
     * reused. The loading dialog is dismissed on both paths.
     */
    private void mainAct() {
        if (PerpareDataService.service != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
        } else {
            showToast("登录失败,请重新登录");
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(null);
            if (SiXinLog.debug) {
                SiXinLog.SystemOut("登录失败======PerpareDataService Service错误=====");
            }
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Acts only on "com.norvobex.response" broadcasts whose packet has operation 1001, the login
     * reply. The header's first Integer is a state. State 0 stores the credentials and fetches
     * details, state 4 marks a first login and succeeds at once, and any other state reports
     * failure with the server message. Parse exceptions are only printed, and no handler message
     * is posted for them.
     */
    @Override
    public void onReceiverMessage(Intent in) {
        Log.e("TAG", "接收到登录成功消息");
        if (in.getAction().equals("com.norvobex.response")) {
            Packet message = (Packet) in.getSerializableExtra("message");
            if (message.getOperation() == 1001) {
                byte[] body = message.getHeader();
                try {
                    int state = (Integer) PacketUtils.wrapHeaderSingle(body, Integer.class);
                    if (state == 0) {
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                        // Reads the same header again as one Integer followed by four Strings.
                        // Index 3 is the third String.
                        Object[] param = PacketUtils.wrapHeader(body, Integer.class, String.class, String.class, String.class, String.class);
                        SiXinApplication.ForBidden_Speek = (String) param[3];
                        doRequestMyDetails();
                    } else if (state == 4) {
                        ConsUtil.isFirstLogin = true;
                        handler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {
                        Message msg = new Message();
                        msg.what = LOGIN_FAILURE;
                        LoginBean bean = new LoginBean();
                        PacketUtils.wrapHeader(body, bean);
                        msg.obj = bean.message;
                        ConsUtil.isFirstLogin = false;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取个人信息
     */
    public void doRequestMyDetails() {
        // Requests details for ConsUtil.user_id. A code of "0" stores communicationId and posts
        // LOGIN_SUCCESS; any other code, or an error, posts LOGIN_FAILURE. The raw JSON is also
        // saved through callbackString.
        RequestManager.getInstance().
                sendRequest(new HealthNewMeRequest(ConsUtil.user_id).
                        withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    ConsUtil.communicationId = result.data.communicationId;
                                    handler.sendEmptyMessage(LOGIN_SUCCESS);
                                    SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                                } else {
                                    handler.sendEmptyMessage(LOGIN_FAILURE);
                                }
                            }

                            @Override
                            public void callbackString(String json) {
                                SharedPreferencesUtil.getInstance(WXRegisterActivity.this).saveHealthUserInfo(json);
                            }

                            @Override
                            public void onError(Exception betException) {
                                handler.sendEmptyMessage(LOGIN_FAILURE);
                            }
                        }));
    }

    /**
     * Runs from the SHOW_DIALOG case, so pd is already set. That check restarts the service only
     * when it is missing. If userName or password is empty, no packet is sent.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void login() {
        Log.e("TAG", "=================================================================");
        CANCEL_LOGIN = false;
        if (pd != null && PerpareDataService.service == null) {
            PerpareDataService.restartService(getApplicationContext());
        }
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(password)) {
                ConsUtil.isRestartConnect = false;
                SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
                // Builds a body-less packet with operation 1001. Its fields are: the name, the
                // password, "1", the stored device id, the app version, the current time in
                // milliseconds, "false" and "0". onReceiverMessage matches the reply by the same
                // operation number.
                byte[] b = ProtocolControlor.packet2BytesNoBody(1001, userName,
                        password, "1", SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(),
                        PhoneInfo.getAppVersion(getApplicationContext()) + "",
                        System.currentTimeMillis() + "", "false", "0"
                );
                doSendSocketBean(b);
            }
        }
    }

    private void doOKLogin() {
        // Without a network a dialog is shown and no login starts. Otherwise the dialog and login
        // run from a later handler message.
        if (!NetUtil.checkNet(WXRegisterActivity.this)) {
            CordovaUtils.ShowMessageDialog(this, 1, " 请检查网络连接状况  ");
        } else {
            Message msg = new Message();
            msg.what = SHOW_DIALOG;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void findViewId() {
        // Adds the inflated layout to the TitleActivity container before any lookup. The view
        // named health_login_psw holds the verification code.
        addView(View.inflate(this, R.layout.activity_register, null));
        healthLoginUsername = findViewById(R.id.health_login_username_r);
        btLogin = findViewById(R.id.health_login_bt);
        longin_btn = findViewById(R.id.longin_btn);
        tvSend = findViewById(R.id.tv_send);
        etCode = findViewById(R.id.health_login_psw);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        healthLoginUsername.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        longin_btn.setOnClickListener(this);
        etCode.setOnClickListener(this);
        // rvLeft comes from TitleActivity; its id rv_title_left is handled in onClick.
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.health_login_bt:
                userName = healthLoginUsername.getText().toString().trim();
                if (!TextUtils.isEmpty(userName)) {
                    if (NumberFormatCheckUtils.isPhoneLegal(userName)) {
                        // The first countdown tick is queued with no delay, before the code
                        // request's result is known. btLogin stays disabled until the countdown
                        // ends or a send failure re-enables it.
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 0);
                        btLogin.setEnabled(false);
                        // The delay-0 tick is handled only after onClick returns, so this reset is
                        // already in place when the first decrement runs.
                        recLen = 60;
                        getSucSnackBar("我们已经向" + userName + "发送了验证码").show();
                        getIdentifyCode(userName);
                    } else {
                        getErrorSnackBar("手机号格式不正确").show();
                        btLogin.setEnabled(true);
                    }
                } else {
                    getErrorSnackBar("手机号不能为空").show();
                    btLogin.setEnabled(true);
                }
                break;
            case R.id.longin_btn:
                // Disabled to prevent a double submit. It is re-enabled by an empty code, by codes
                // 2 and 3, or by LOGIN_FAILURE.
                longin_btn.setEnabled(false);
                // The phone number is read from the field again at submit time.
                phone = healthLoginUsername.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    checkIdentifyCode(phone, code);
                } else {
                    getErrorSnackBar("验证码不能为空").show();
                    longin_btn.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 注册
     *
     * @param phone
     * @param code
     */
    private void checkIdentifyCode(String phone, String code) {
        // Sends the phone, the code, ConsUtil.openid and ConsUtil.WXfullname. On code "0", the
        // server's userName replaces the typed number in userName and is also stored as the user
        // id. That value and the returned password are what login() sends next.
        RequestManager.getInstance().sendRequest(new HealthRegisterRequest(phone, code, ConsUtil.openid,
                        ConsUtil.WXfullname).
                withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            password = result.data.password;
                            ConsUtil.user_image = result.data.userLogo;
                            ConsUtil.user_name = result.data.userName;
                            userName = result.data.userName;
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putConsUtil_UserId(result.data.userName);
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void callbackString(String json) {
                        // the response carries the account password, so its body is not logged
                        Log.e("TAG", "微信绑定消息登录消息");
                    }

                    @Override
                    public void onError(Exception betException) {
                        // Code 3 shows the timeout message and re-enables the submit button.
                        handler.sendEmptyMessage(3);
                    }
                }));
    }

    /**
     * 发送短信验证码接口
     *
     * @param phone
     */
    private void getIdentifyCode(String phone) {
        // Requests a code for the phone with type "1" while LoadingDialogImpl shows the progress
        // text.
        RequestManager.getInstance().
                sendRequest(new HealthGetIdentifyCodeRequest(phone, "1").
                        withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    // The handler has no case for 9, so a successful send only
                                    // leaves the countdown running.
                                    handler.sendEmptyMessage(9);
                                } else {
                                    handler.sendEmptyMessage(7);
                                }
                            }

                            @Override
                            public void callbackString(String json) {
                                Log.e("TAG", "获取验证信息===============>" + json);
                            }


                            @Override
                            public void onError(Exception betException) {
                                // Code 8 ends the countdown at the next tick, the same way as the
                                // failure code 7.
                                handler.sendEmptyMessage(8);
                            }
                        }), new LoadingDialogImpl(this, "正在获取验证码"));
    }
}
