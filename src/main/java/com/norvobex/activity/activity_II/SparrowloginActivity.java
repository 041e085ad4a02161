/*
 * Drives a login screen that uses a phone number and an SMS code, running a chain of asynchronous
 * steps that all report back through one Handler. Tapping the send button checks the number,
 * starts a 60-second countdown and requests a code. Tapping login verifies the code over HTTP; the
 * response supplies the password for the socket login, fills ConsUtil profile fields, refreshes
 * the local contacts table and starts a NIM AuthService login. The HTTP success then sends a
 * socket packet with operation 1001. Its reply arrives in onReceiverMessage and, after a profile
 * request, leads to mainAct choosing the next screen. Fields such as userName, password, pd and
 * recLen carry state between these steps, so each step relies on the previous one having set them.
 */
package com.norvobex.activity.activity_II;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.DictActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.avchat.config.Preferences;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.LoginBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthGetIdentifyCodeRequest;
import com.norvobex.net.Request.HealthNewLoginRequest;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.SparrowLoadingDialog;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.WxShareAndLoginUtils;
import com.norvobex.utile.ZipJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in instance fields, while login results are also written to static ConsUtil
 * and SiXinApplication fields that later screens read.
 */
public class SparrowloginActivity extends TitleActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    private final static String TAG = "HealthLoginActivity";
    private RelativeLayout btLogin;
    private LinearLayout logout;
    private Button longin_btn;
    /**
     * Named handler message codes. The other cases (1, 2, 3, 7, 8, 9) are literal what values
     * posted by the request callbacks, so a new code must not reuse any of these or GET_TIME.
     */
    private final int SHOW_DIALOG = 22;
    private final int LOGIN_SUCCESS = 10;
    private final int LOGIN_FAILURE = 11;
    private EditText healthLoginUsername;
    private EditText etCode;
    private TextView login_agreement;
    private RelativeLayout wx_login;

    /**
     * Both are set once in findViewId. keyHeight is a third of the screen height and is the
     * threshold onLayoutChange uses to tell a soft keyboard opening or closing from smaller layout
     * changes.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    private String userName = null;
    /**
     * Filled from the server's code-verification response, not from user input. It is then sent in
     * the socket login packet and saved as the stored login password once the socket accepts it.
     */
    private String password = null;
    /**
     * Created lazily on the first SHOW_DIALOG message and reused afterwards; login() treats a
     * non-null pd as the sign that an attempt is under way.
     */
    private SparrowLoadingDialog pd = null;
    /**
     * Static, so any class reading it shares the value; login() resets it to false at the start of
     * every attempt.
     */
    public static boolean CANCEL_LOGIN = false;
    private LinearLayout llLogin;
    private TextView tvSend;
    private CheckBox mycheckbox;
    private boolean checkboxStatus;
    private SharedPreferencesUtil shareUtil;
    private String phone;
    private String code;

    /**
     * Message code for the countdown tick; recLen counts the seconds left before the send-code
     * button is enabled again.
     */
    public final static int GET_TIME = 0x000000003c;
    private int recLen = 60;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViewId() {
        // The layout is inflated into the container supplied by TitleActivity, and the inherited
        // divider and title bar are hidden so the login layout fills the screen.
        addView(View.inflate(this, R.layout.sparrow_login_activity, null));
        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        my_main_line.setVisibility(View.GONE);
        healthLoginUsername = (EditText) findViewById(R.id.health_login_username);
        btLogin = (RelativeLayout) findViewById(R.id.health_login_bt);
        longin_btn = (Button) findViewById(R.id.longin_btn);
        etCode = (EditText) findViewById(R.id.health_login_psw);
        tvSend = (TextView) findViewById(R.id.tv_send);
        logout = (LinearLayout) findViewById(R.id.logout_btn);
        // Example: on a display 1920 pixels tall, keyHeight becomes 640, so only a height change
        // larger than 640 pixels moves the form.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        Relayout_titleact.setVisibility(View.GONE);

        SiXinApplication.getIns().addActivity(this);
        mycheckbox = (CheckBox) findViewById(R.id.mycheckbox);
        checkboxStatus = SharedPreferencesUtil.getInstance(getApplicationContext()).getcheckboxStatus();
        mycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mycheckbox.setChecked(true);
                } else {
                    mycheckbox.setChecked(false);
                }
            }
        });
        login_agreement = (TextView) findViewById(R.id.login_agreement);
        wx_login = (RelativeLayout) findViewById(R.id.wx_login);

        shareUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        // The flag is cleared before posting, so message 1 goes to the application's handler, half
        // a second later, once per time the flag is set.
        if (ConsUtil.isCanCleanActivity) {
            ConsUtil.isCanCleanActivity = false;
            SiXinApplication.getIns().handler.sendEmptyMessageDelayed(1, 500);
        }
        super.onResume();
        // On every resume the phone field is refilled with the last saved login name, overwriting
        // typed text whenever a stored name exists.
        String loginId = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginPwd();
        if (loginId != null && !loginId.equals("")) {
            healthLoginUsername.setText(loginId);
        }
        this.setSwipeBackEnable(false);
    }

    //登录成功后页面跳转
    private void mainAct() {
        // Runs after LOGIN_SUCCESS. A null PerpareDataService.service counts as a failed login:
        // the user sees a toast and the stored password is cleared. The dialog is dismissed at the
        // end either way.
        if (PerpareDataService.service != null) {
            // Labels come from the code-verification response. When they are empty the user goes
            // to DictActivity and this activity is not finished. Otherwise MainActivity opens with
            // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
            if (TextUtils.isEmpty(ConsUtil.labels)) {
                DictActivity.start(this, "0");
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
        } else {
            Log.e("TAG", "登录失败------------1111111111");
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
     * Builds and sends the socket login packet. It is only reached from the SHOW_DIALOG case,
     * which creates pd first, so the restart check reduces to whether PerpareDataService.service
     * is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void login() {
        CANCEL_LOGIN = false;
        if (pd != null && PerpareDataService.service == null) {
            PerpareDataService.restartService(getApplicationContext());
        }
        if (!TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // isRestartConnect stays false during the attempt and is set back to true by both
            // LOGIN_SUCCESS and LOGIN_FAILURE.
            ConsUtil.isRestartConnect = false;
            // Name and password are saved before sending, and saved again when the server replies
            // with status 0.
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
            byte[] packages;
            // Both packets use operation 1001, which onReceiverMessage matches for the reply, and
            // carry the current time in milliseconds. When ConsUtil.DeviceId is empty, the literal
            // "false" goes in its slot.
            if (TextUtils.isEmpty(ConsUtil.DeviceId)) {
                packages = ProtocolControlor.packet2BytesNoBody(1001, userName, password, "1", SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(), PhoneInfo.getAppVersion(getApplicationContext()) + "", System.currentTimeMillis() + "", "false", "0");
            } else {
                packages = ProtocolControlor.packet2BytesNoBody(1001, userName, password, "1", SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(), PhoneInfo.getAppVersion(getApplicationContext()) + "", System.currentTimeMillis() + "", ConsUtil.DeviceId, "0");
            }
            doSendSocketBean(packages);
        }
    }

    /**
     * With no network the user gets a dialog and nothing else happens. Otherwise the socket login
     * is posted through the handler, not called directly, so it runs in handleMessage with the
     * loading dialog shown first.
     */
    private void doOKLogin() {
        if (!NetUtil.checkNet(this)) {
            CordovaUtils.ShowMessageDialog(this, 1, " 请检查网络连接状况  ");
        } else {
            Message msg = new Message();
            msg.what = SHOW_DIALOG;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void setListener() {
        btLogin.setOnClickListener(this);
        llLogin.addOnLayoutChangeListener(this);
        longin_btn.setOnClickListener(this);
        logout.setOnClickListener(this);
        login_agreement.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        // Any touch on the form hides the soft keyboard when a view has focus; returning false
        // leaves the event to other handlers.
        llLogin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (SparrowloginActivity.this.getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    manager.hideSoftInputFromWindow(SparrowloginActivity.this.getCurrentFocus()

                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    /**
     * On code "0" the order matters. password must be set before message 1 is posted, because
     * message 1 leads through doOKLogin and SHOW_DIALOG to login(), which sends it. The contacts
     * refresh and the NIM login start alongside and do not hold up the socket login. A non-zero
     * code posts 2, which clears the code field; a transport error posts 3.
     */
    private void checkIdentifyCode(final String phone, String code) {
        RequestManager.getInstance().sendRequest(
                new HealthNewLoginRequest(phone, code).withResponse(HealthBaseBean.class,
                        new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    password = result.data.password;
                                    ConsUtil.user_image = result.data.userLogo;
                                    ConsUtil.user_name = result.data.userName;
                                    ConsUtil.labels = result.data.labels;
                                    shareUtil.putLoginStatus("1");
                                    doRequst(phone);
                                    // Message 9 has no action in the handler.
                                    handler.sendEmptyMessage(9);
                                    SharedPreferencesUtil.getInstance(getApplicationContext()).putConsUtil_UserId(result.data.userName);
                                    SharedPreferencesUtil.getInstance(getApplicationContext()).putUserId(result.data.userId);
                                    doLoginYun(result.data.accId, result.data.accToken);
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }

                            @Override
                            public void callbackString(String str) {
                                Log.e("TAG", " 登录消息" + str);
                            }

                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(3);
                            }
                        })
        );
    }

    /**
     * Rebuilds the shared doctors list from the follow response in three steps. The main doctor is
     * added only if its communicationid is non-empty; then all followed doctors are added. Service
     * templates are added only when the first one has a fullname. Errors and non-"0" codes leave
     * both the list and the database unchanged.
     */
    private void doRequst(final String phone) {
        RequestManager.getInstance().sendRequest(
                new SparrowMyFollowRequest(phone).
                        withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                            @Override
                            public void callback(MyFollowBean myFollowBean) {
                                if ("0".equals(myFollowBean.code)) {
                                    doctors.clear();
                                    if (myFollowBean.data.doctor != null && (myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid))) {
                                        doctors.add(myFollowBean.data.doctor);
                                    }
                                    if (myFollowBean.data.myAttention != null && myFollowBean.data.myAttention.size() > 0) {
                                        doctors.addAll(myFollowBean.data.myAttention);
                                    }
                                    if (myFollowBean.data.serviceTemplate != null && myFollowBean.data.serviceTemplate.size() > 0) {
                                        if (myFollowBean.data.serviceTemplate.get(0) != null && myFollowBean.data.serviceTemplate.get(0).fullname != null)
                                            doctors.addAll(myFollowBean.data.serviceTemplate);
                                    }
                                    updateUsers(doctors);
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        }));
    }

    /**
     * Reused across calls and cleared at the start of each successful follow response, so rows
     * from an earlier response do not carry over.
     */
    private ArrayList<Doctor> doctors = new ArrayList<Doctor>();

    /**
     * 请求到数据后更新关系数据库
     */
    private void updateUsers(List<Doctor> list) {

        // An empty list skips everything, so existing user rows are kept rather than wiped.
        // Otherwise all rows are deleted and the new ones inserted in one batch, with yield points
        // allowed between inserts. Example: three doctors give one delete, then a batch of three
        // insert operations on DBUtil.USER_DB_URI.
        if (list.size() > 0) {
            DBUtil.deleteAllUserBean(this);
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < list.size(); i++) {
                UpdateUserBean bean = doChangeBean(list.get(i));
                ops.add(ContentProviderOperation.newInsert(DBUtil.USER_DB_URI).withValues(bean.beanToValues()).withYieldAllowed(true).build());
            }

            DBUtil.insertContanctsAll(this, ops);
        }
    }

    private UpdateUserBean doChangeBean(Doctor user) {
        Log.e("TAG", user.userId + "=====================" + user.fullname + "===============" + user.communicationid);
        UpdateUserBean bean = new UpdateUserBean();
        // Prefer userId and fall back to the lower-case userid field when it is empty or null,
        // since Doctor carries both.
        if (!TextUtils.isEmpty(user.userId)) {
            bean.username = user.userId;
        } else {
            bean.username = user.userid;
        }
        bean.realname = user.fullname;
        bean.sex = user.sex;
        bean.communicationId = user.communicationid;
        bean.orgName = user.departmentname;
        bean.smallImageUrl = user.userLogo;
        return bean;
    }


    /**
     * 登录云信账号
     */
    public void doLoginYun(final String account, final String token) {
        // Signs into the NIM AuthService with the accId and accToken from code verification. Only
        // on success are they saved through Preferences; failures and exceptions are ignored, and
        // the socket login proceeds regardless.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        Log.e(TAG, "login success");
                        saveLoginInfo(account, token);
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    @Override
    public void onReceiverMessage(Intent rec) {
        Log.e("TAG", "登录成功消息" + rec.getAction());
        // Only socket replies with this action and operation 1001 are handled. The first header
        // field is a status. 0 saves the credentials, keeps the fourth decoded field in
        // SiXinApplication.ForBidden_Speek and requests the profile. 4 sets isFirstLogin and goes
        // straight to success. Any other status decodes a LoginBean and posts LOGIN_FAILURE with
        // its message.
        if (rec.getAction().equals("com.norvobex.response")) {
            Packet packet = (Packet) rec.getSerializableExtra("message");
            if (packet.getOperation() == 1001) {
                byte[] header = packet.getHeader();
                Message msg;
                try {
                    Integer obj = (Integer) PacketUtils.wrapHeaderSingle(header,
                            Integer.class);
                    if (obj == 0) {
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                        Log.e(TAG, "username" + userName);
                        Object[] objs = PacketUtils.wrapHeader(header,
                                Integer.class, String.class, String.class,
                                String.class, String.class);
                        String forBidden_Speek = (String) objs[3];
                        SiXinApplication.ForBidden_Speek = forBidden_Speek;
                        doRequestMyDetails();
                    } else if (obj == 4) {
                        ConsUtil.isFirstLogin = true;
                        handler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {
                        Log.e("TAG", " 登录失败----------1");
                        msg = new Message();
                        msg.what = LOGIN_FAILURE;
                        LoginBean bean = new LoginBean();
                        PacketUtils.wrapHeader(header, bean);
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
     * 请求用户的基本信息
     */
    public void doRequestMyDetails() {
        // The request is built from ConsUtil.user_id. Success stores communicationId and posts
        // LOGIN_SUCCESS. A non-"0" code or an error posts LOGIN_FAILURE with text made by
        // String.valueOf, so msg.obj is never null on this path. The raw response string is also
        // saved through saveHealthUserInfo.
        RequestManager.getInstance().sendRequest(
                new HealthNewMeRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            ConsUtil.communicationId = result.data.communicationId;
                            handler.sendEmptyMessage(LOGIN_SUCCESS);
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_FAILURE, String.valueOf(result.message)));
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                        SharedPreferencesUtil.getInstance(SparrowloginActivity.this).saveHealthUserInfo(str);
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendMessage(handler.obtainMessage(LOGIN_FAILURE, String.valueOf(e)));
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_login_bt://获取验证码
                // For a number that passes isPhoneLegal, the countdown tick is posted at once, the
                // button is disabled and the code request is sent. The button stays disabled until
                // the countdown ends or a failure message enables it.
                userName = healthLoginUsername.getText().toString().trim();
                Log.e("TAG", "点击验证码：" + userName);
                if (!TextUtils.isEmpty(userName)) {
                    if (NumberFormatCheckUtils.isPhoneLegal(userName)) {
                        Message msg = handler.obtainMessage(GET_TIME);
                        handler.sendMessageDelayed(msg, 0);
                        btLogin.setEnabled(false);
                        // The tick posted above is handled only after onClick returns on the same
                        // thread, so it sees this reset value and shows 59.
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
            case R.id.longin_btn://登录

                // The agreement checkbox gates both the code login and the WeChat login; once
                // passed, the checked state is saved.
                if (!mycheckbox.isChecked()) {
                    getSucSnackBar("请同意并阅读用户协议").show();
                    return;
                }
                SharedPreferencesUtil.getInstance(getApplicationContext()).putcheckboxStatus(true);
                // The button stays disabled until a failure, wrong-code or timeout message enables
                // it again.
                longin_btn.setEnabled(false);
                phone = healthLoginUsername.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    // userName is refreshed here because login() sends it in the socket packet.
                    userName = healthLoginUsername.getText().toString().trim();
                    checkIdentifyCode(phone, code);
                } else {
                    getErrorSnackBar("验证码不能为空").show();
                    longin_btn.setEnabled(true);
                }
                break;
            case R.id.logout_btn://取消
                finish();
                overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
                break;
            case R.id.login_agreement://用户协议
                IntentWebview(22);
                break;
            case R.id.wx_login:
                if (!mycheckbox.isChecked()) {
                    getSucSnackBar("请同意并阅读用户协议").show();
                    return;
                }
                SharedPreferencesUtil.getInstance(getApplicationContext()).putcheckboxStatus(true);
                WxShareAndLoginUtils.WxLogin(this);
                break;

            default:
                break;
        }
    }

    /**
     * 跳转网址
     */
    private void IntentWebview(int type) {
        // Looks up the requested app type and falls back to type 11; if neither exists, nothing
        // opens. The stored "commonBean" is passed along as the second bean.
        ExplorationAppsBean bean = ZipJsonUtils.getAppByType(type, this);
        if (bean == null) {
            bean = ZipJsonUtils.getAppByType(11, this);
            if (bean == null) {
                return;
            }
        }
        IntentWebviewUtil.intentWebview(this, bean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(this).restoreSerializable("commonBean"));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println(oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        System.out.println(left + " " + top + " " + right + " " + bottom);
        // Zero bottoms are ignored, which skips the first layout pass. A drop in bottom larger
        // than keyHeight is read as the keyboard opening and pushes the form down by login_height.
        // A rise by the same margin restores a zero top margin. Example: with keyHeight 640,
        // bottom going from 1800 to 1000 differs by 800 and sets the margin, while a change of 200
        // does nothing.
        if (oldBottom != 0 && bottom != 0) {
            if (oldBottom - bottom > keyHeight) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llLogin.getLayoutParams();
                lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.login_height);
                llLogin.requestLayout();
            } else {
                if (bottom - oldBottom > keyHeight) {
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) llLogin.getLayoutParams();
                    lp2.topMargin = 0;
                    llLogin.requestLayout();
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getIdentifyCode(String phone) {
        // Sends the phone with a fixed "1" argument and shows a loading dialog while waiting.
        // Result "0" posts 9, which does nothing. Another code posts 7 and a transport error posts
        // 8; both stop the countdown and enable the button again, and onError also enables it
        // directly.
        RequestManager.getInstance().sendRequest(
                new HealthGetIdentifyCodeRequest(phone, "1").withResponse(HealthBaseBean.class,
                        new AppCallback<HealthBaseBean>() {

                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    handler.sendEmptyMessage(9);
                                } else {
                                    handler.sendEmptyMessage(7);
                                }
                            }

                            @Override
                            public void callbackString(String str) {
                                Log.e("TAG", "获取验证信息===============>" + str);
                            }

                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(8);
                                btLogin.setEnabled(true);
                            }
                        }), new LoadingDialogImpl(this, "正在获取验证码"));
    }

    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity.
     * All network callbacks route their UI work through it by message code.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TIME:
                    // Starting from 60, the first tick shows 59 and repeats every second; the tick
                    // that reaches 0 shows the resend text and enables the button. Cases 7 and 8
                    // set recLen to 0, so the next tick drops it to -1, takes the else branch and
                    // ends the chain.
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
                case 7://获取验证码失败
                    getErrorSnackBar("验证码发送失败").show();
                    recLen = 0;
                    btLogin.setEnabled(true);
                    break;
                case 8://获取失败的时候，再次发送验证码
                    getErrorSnackBar("验证码获取超时").show();
                    recLen = 0;
                    btLogin.setEnabled(true);
                    break;
                case 9://验证码获取成功
                    break;

                case 1://验证成功
                    // The code was verified, so go through the network check to the socket login;
                    // the send-code button is enabled here as well.
                    doOKLogin();
                    btLogin.setEnabled(true);
                    break;
                case SHOW_DIALOG:
                    if (pd == null) {
                        pd = new SparrowLoadingDialog(SparrowloginActivity.this);
                    }
                    pd.show();
                    // pd is shown before login() runs and is closed later by mainAct or
                    // LOGIN_FAILURE.
                    login();
                    break;
                case LOGIN_FAILURE:
                    ConsUtil.isRestartConnect = true;
                    // If msg.obj is null, toString throws inside this block, the catch prints it,
                    // and removeUserId is skipped because it comes after.
                    try {
                        if (pd != null) {
                            pd.cancel();
                        }
                        showToast("登录失败");
                        longin_btn.setEnabled(true);
                        SiXinLog.log_i("登录错误信息", msg.obj.toString());
                        SharedPreferencesUtil.getInstance(SparrowloginActivity.this).removeUserId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    getErrorSnackBar("验证码错误,请重新输入").show();
                    etCode.setText("");
                    longin_btn.setEnabled(true);
                    break;
                case 3:
                    getErrorSnackBar("验证码验证超时").show();
                    longin_btn.setEnabled(true);
                    break;
                case LOGIN_SUCCESS:
                    // isRestartConnect goes back to true before leaving the screen, matching the
                    // false set in login().
                    ConsUtil.isRestartConnect = true;
                    mainAct();
                    break;
                default:
                    break;
            }
        }
    };
}
