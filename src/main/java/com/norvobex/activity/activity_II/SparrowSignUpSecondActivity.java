/*
 * Runs the second sign-in step for a phone number. The code the user types is checked over HTTP,
 * and then a socket login and a profile fetch decide whether the main screen opens. Every network
 * result becomes a message id sent to the single handler, which updates the views and starts the
 * next step. The chain runs: code check (message 1), network check, loading dialog and socket
 * packet 1001, onReceiverMessage, doRequestMyDetails, LOGIN_SUCCESS, mainAct. The fields userName,
 * password and pd are shared across these steps, so the code check must fill password before login
 * builds its packet.
 */
package com.norvobex.activity.activity_II;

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
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.avchat.config.Preferences;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.LoginBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.Request.HealthNewLoginRequest;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.SparrowLoadingDialog;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

public class SparrowSignUpSecondActivity extends TitleActivity implements View.OnClickListener {
    private EditText etCode;
    private TextView tvSend;
    private Button btNext;
    private String code;
    private String phone;
    /**
     * Serves both as the countdown length in seconds and as the handler message id for one
     * countdown tick, so no other message id may equal 60.
     */
    public final static int GET_TIME = 60;
    /**
     * LOGIN_SUCCESS, LOGIN_FAILURE and SHOW_DIALOG share one handler with ids 1 to 6 and GET_TIME,
     * so all of these values must stay distinct.
     */
    private final int LOGIN_SUCCESS = 10;
    private final int LOGIN_FAILURE = 11;
    private final int SHOW_DIALOG = 22;
    private String userName = null;
    /**
     * Only the successful code-check response fills this; login() then caches it and puts it into
     * the socket packet.
     */
    private String password = null;
    private SparrowLoadingDialog pd = null;
    public static boolean CANCEL_LOGIN = false;
    /**
     * Seconds left before a resend is allowed; it is reset to GET_TIME before each countdown
     * starts.
     */
    private int recLen = GET_TIME;
    private final int IntentLogin = 2;
    private String TAG = "SparrowSignUp";

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.sparrow_regist_second, null));
        etCode = (EditText) findViewById(R.id.et_code);
        tvSend = (TextView) findViewById(R.id.tv_send);
        btNext = (Button) findViewById(R.id.bt_next);
        SiXinApplication.getIns().addActivity(this);

    }

    @Override
    protected void initView() {
        tvTitle.setText("登录");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The phone number is also used as the login name for the socket login and for the later
        // profile step.
        phone = intent.getStringExtra("phone");
        userName = phone;
        getSucSnackBar("我们已经向" + phone + "发送了验证码").show();
        recLen = GET_TIME;
        // A delay of 0 runs the first tick at once. Starting from 60, the user sees 59 straight
        // away, then one step down each second.
        Message message = handler.obtainMessage(GET_TIME);
        handler.sendMessageDelayed(message, 0);
        // Resend stays disabled until the countdown ends, so a second click cannot start a
        // parallel tick chain that would decrement recLen twice per second.
        tvSend.setEnabled(false);
    }

    @Override
    protected void setListener() {
        btNext.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.tv_send:
                // Requests a new code and then restarts the countdown exactly as initData does;
                // this branch is reachable only after a countdown has finished and re-enabled the
                // view.
                getIdentifyCode(phone);
                recLen = GET_TIME;
                Message message = handler.obtainMessage(GET_TIME);
                handler.sendMessageDelayed(message, 0);
                tvSend.setEnabled(false);
                break;
            case R.id.bt_next:
                // Disabled to stop repeat submissions while a check is in flight. The empty-input
                // branch, messages 2 to 6 and LOGIN_FAILURE each turn it back on.
                btNext.setEnabled(false);
                code = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    checkIdentifyCode(phone, code);
                } else {
                    getErrorSnackBar("验证码不能为空").show();
                    btNext.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 验证验证码
     */
    private void checkIdentifyCode(String phone, String code) {
        // A result code of "0" carries the password, user name, user id, account id and token. The
        // two ids are stored, the messaging-service login starts, and message 1 is sent without
        // waiting for that login's result. Any other code sends message 2, which clears the input,
        // and a request error sends message 3.
        RequestManager.getInstance().sendRequest(new HealthNewLoginRequest(phone, code)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            password = result.data.password;
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putConsUtil_UserId(result.data.userName);
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putUserId(result.data.userId);
                            doLoginYun(result.data.accId, result.data.accToken);
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void callbackString(String result) {

                    }

                    @Override
                    public void onError(Exception error) {
                        handler.sendEmptyMessage(3);
                    }
                }));
    }

    private void getIdentifyCode(String phone) {
        // The literal "1" is passed through unchanged. Result code "0" sends message 4, any other
        // code sends 6, and an error sends 5, so every outcome re-enables the next button.
        RequestManager.getInstance().sendRequest(new HealthGetIdentifyCodeRequest(phone, "1")
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                    }

                    @Override
                    public void callbackString(String result) {

                    }

                    @Override
                    public void onError(Exception error) {
                        handler.sendEmptyMessage(5);
                    }
                }));
    }

    /**
     * Built without an explicit Looper, so the handler uses the looper of the thread that creates
     * the activity. Routing every callback through it keeps view changes on that thread, whatever
     * thread the callbacks run on.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doOKLogin();
                    break;
                case 2:
                    getErrorSnackBar("验证码错误,请重新输入").show();
                    etCode.setText("");
                    btNext.setEnabled(true);
                    break;
                case 3:
                    getErrorSnackBar("验证码验证超时").show();
                    btNext.setEnabled(true);
                    break;
                case 4:
                    getErrorSnackBar("验证码发送成功").show();
                    btNext.setEnabled(true);
                    break;
                case 5:
                    getErrorSnackBar("验证码获取超时").show();
                    btNext.setEnabled(true);
                    break;
                case 6:
                    getErrorSnackBar("验证码发送失败").show();
                    btNext.setEnabled(true);
                    break;
                case GET_TIME:
                    // The decrement happens before display: with recLen at 60 the first tick shows
                    // "(59秒)", and the tick that reaches 0 replaces the text with the resend
                    // label.
                    recLen--;
                    tvSend.setText("(" + recLen + "秒)");
                    // The tick reschedules itself 1000 ms later only while time remains, so the
                    // chain ends on its own at zero.
                    if (recLen > 0) {
                        tvSend.setVisibility(View.VISIBLE);
                        Message message = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        tvSend.setText("");
                        tvSend.setText("再次发送");
                        tvSend.setEnabled(true);
                    }
                    break;
                case LOGIN_SUCCESS:
                    // Set back to true on both outcomes; login() sets it to false while an attempt
                    // is under way.
                    ConsUtil.isRestartConnect = true;
                    mainAct();
                    break;
                case LOGIN_FAILURE:
                    ConsUtil.isRestartConnect = true;
                    // The try block covers a null msg.obj or a failing preference call, so the
                    // button below is re-enabled whatever happens inside it.
                    try {
                        if (pd != null) {
                            pd.cancel();
                        }
                        SiXinLog.log_i("登录错误信息", msg.obj.toString());
                        SharedPreferencesUtil.getInstance(SparrowSignUpSecondActivity.this).removeUserId();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                    btNext.setEnabled(true);
                    break;
                case SHOW_DIALOG:
                    // The dialog is created lazily once and reused for later attempts; login()
                    // checks pd before restarting the data service.
                    if (pd == null) {
                        pd = new SparrowLoadingDialog(SparrowSignUpSecondActivity.this);
                    }
                    pd.show();
                    login();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onReceiverMessage(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.norvobex.response")) {// 登录
            Packet message = (Packet) intent.getSerializableExtra("message");
            // Operation 1001 matches the packet that login() sends, so only replies to this
            // sign-in attempt are handled.
            if (message.getOperation() == 1001) {
                byte[] header = message.getHeader();
                int state;
                try {
                    // The first header field is an int status. 0 means success and goes on to the
                    // profile fetch. 4 marks a first login and goes straight to LOGIN_SUCCESS. Any
                    // other value is a failure whose message is parsed into LoginBean.
                    state = (Integer) PacketUtils.wrapHeaderSingle(header, Integer.class);
                    if (state == 0) {// 成功
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);// 缓存登录名和密码
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                        Log.e(TAG, "username" + userName);
                        // On success the header is read as one int followed by four strings, and
                        // index 3 is kept in SiXinApplication.ForBidden_Speek.
                        Object[] obj = PacketUtils.wrapHeader(header, Integer.class, String.class, String.class,
                                String.class, String.class);
                        SiXinApplication.ForBidden_Speek = (String) obj[3];
                        doRequestMyDetails();

                    } else if (state == 4) {
                        ConsUtil.isFirstLogin = true;
                        handler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {// 失败
                        Message msg = new Message();
                        msg.what = LOGIN_FAILURE;
                        LoginBean loginInfo = new LoginBean();
                        PacketUtils.wrapHeader(header, loginInfo);
                        msg.obj = loginInfo.message;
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
     * 检查网络后开始登录
     */
    private void doOKLogin() {
        // When there is no network, only a message dialog is shown and no login message is sent.
        if (!NetUtil.checkNet(SparrowSignUpSecondActivity.this)) {
            CordovaUtils.ShowMessageDialog(SparrowSignUpSecondActivity.this, 1, " 请检查网络连接状况  ");
        } else {
            // Goes through the handler again instead of calling login() directly, so the dialog is
            // shown and the packet is sent inside the SHOW_DIALOG case.
            Message msg = new Message();
            msg.what = SHOW_DIALOG;
            handler.sendMessage(msg);
        }
    }

    /**
     * 登录
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void login() {
        CANCEL_LOGIN = false;
        if (pd != null) {
            // Restarts PerpareDataService when its static instance is null, because mainAct later
            // opens the main screen only while that instance exists.
            if (PerpareDataService.service == null)
                PerpareDataService.restartService(getApplicationContext());
        }
        if (!TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ConsUtil.isRestartConnect = false;
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
            byte[] pkt;
            // The two packets differ only in the field after the timestamp: "false" when
            // ConsUtil.DeviceId is empty, otherwise ConsUtil.DeviceId itself. All other fields are
            // identical.
            if (TextUtils.isEmpty(ConsUtil.DeviceId)) {
                pkt = ProtocolControlor.packet2BytesNoBody(1001, userName, password, "1",
                        SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(),
                        PhoneInfo.getAppVersion(getApplicationContext()) + "",
                        System.currentTimeMillis() + "", "false", "0");
            } else {
                pkt = ProtocolControlor.packet2BytesNoBody(1001, userName, password, "1",
                        SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(),
                        PhoneInfo.getAppVersion(getApplicationContext()) + "",
                        System.currentTimeMillis() + "", ConsUtil.DeviceId, "0");
            }
            // doSendSocketBean comes from the base class; the reply arrives later, on its own, in
            // onReceiverMessage.
            doSendSocketBean(pkt);
        }
    }

    /**
     * 进入主界面
     */
    private void mainAct() {
        // The main screen opens only if the data service instance exists. Otherwise the stored
        // password is cleared, so the saved credentials are no longer complete.
        if (PerpareDataService.service != null) {
            Intent intent = new Intent(SparrowSignUpSecondActivity.this, MainActivity.class);
            // CLEAR_TOP together with finish() drops this step, and any copy of MainActivity
            // already in the stack above, on the way in.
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
        // The loading dialog is dismissed on both branches, so it never stays on screen after this
        // method.
        if (pd != null) {
            pd.dismiss();
        }
    }

    public void doRequestMyDetails() {
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        // A non-"0" code changes nothing. A non-empty full name goes to
                        // LOGIN_SUCCESS; an empty one hands userName and the returned data to
                        // SparrowSignUpFourthActivity instead.
                        if ("0".equals(result.code)) {
                            ConsUtil.user_image = result.data.userLogo;
                            ConsUtil.user_name = result.data.fullname;
                            ConsUtil.communicationId = result.data.communicationId;
                            if (!TextUtils.isEmpty(result.data.fullname)) {
                                handler.sendEmptyMessage(LOGIN_SUCCESS);
                                SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                            } else {
                                SparrowSignUpFourthActivity.start(SparrowSignUpSecondActivity.this, userName, result.data,0);
                            }
                        }
                    }

                    @Override
                    public void callbackString(String result) {
                        // The raw response text is saved as is, next to the parsed callback above.
                        SharedPreferencesUtil.getInstance(SparrowSignUpSecondActivity.this).saveHealthUserInfo(result);
                    }

                    @Override
                    public void onError(Exception error) {
                        // The error's string form becomes msg.obj, which LOGIN_FAILURE writes to
                        // the log.
                        handler.sendMessage(handler.obtainMessage(LOGIN_FAILURE, String.valueOf(error)));
                    }
                }));
    }

    /**
     * 云信登录
     */
    public void doLoginYun(final String account, final String token) {
        // Uses the account id and token returned by the code check; this login runs on its own,
        // alongside the socket login.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.e(TAG, "login success");
                        // Only a successful messaging login stores the account and token; the
                        // failure callbacks leave the stored values unchanged.
                        saveLoginInfo(account, token);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

    }

    /**
     * Writes both values through Preferences so the messaging account and token can be read back
     * later.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
