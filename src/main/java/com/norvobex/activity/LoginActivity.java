/*
 * Runs the account login screen. doOKLogin checks the typed name and password, shows the loading
 * dialog through the handler, and login() sends a socket packet with operation 1001 a second
 * later. onReceiverMessage reads the broadcast reply and turns it into LOGIN_SUCCESS or
 * LOGIN_FAILURE messages for the main-thread handler. On success the handler fetches the user's
 * own profile on a worker thread and moves on through mainAct, either to MainActivity or to the
 * first-login verify dialog. The flags canShowLoginErrorMessage and isCanCloseServiceByLogin are
 * shared by the handler, the dialog cancel listener and the reply path, and they decide which of
 * them may show errors or stop the service.
 */
package com.norvobex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.LoginBean;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.SucAddressBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.httpclient.HttpRequest;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.IssAsyncTask;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.IssNetLib;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.net.task.LoadingViewTask;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.ToastAlone;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录界面
 */
@SuppressLint("NewApi")
public class LoginActivity extends TitleActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    private static final String TAG = "LoginActivity";
    /**
     * Public static flag: login() clears it before each attempt, and cancelling the loading dialog
     * during a pending login sets it to true.
     */
    public static boolean CANCEL_LOGIN = false;
    /**
     * Static handle to the live screen: findViewId sets it and onDestroy clears it, so it is
     * non-null only between those two calls.
     */
    public static LoginActivity loginActivity;
    /**
     * Values of Message.what that the handler switches on; messages with any other value are
     * ignored.
     */
    private final int LOGIN_SUCCESS = 0, LOGIN_FAILURE = 1, SHOW_DIALOG = 2;
    private int requestTimes = 1;
    /**
     * Shared loading dialog: findViewId creates it, SHOW_DIALOG recreates it if it is null,
     * failure cancels it and mainAct dismisses it.
     */
    private IssLoadingDialog pd = null;

    //判断是否显示登录错误信息
    private boolean canShowLoginErrorMessage = false;
    //判断此时是否可以停止Service
    private boolean isCanCloseServiceByLogin = true;
    //判断此时是否可以跳转到其他页面
    private boolean isCanTurnToOtherAct = false;


    public Button btnOldLogin;
    public EditText etOldUserName;
    public EditText etOldPwd;
    public TextView textViewOldForgetPwd;
    public LinearLayout layoutOldLogin;

    /**
     * Both values are set in findViewId; keyHeight is a third of the screen height and is the
     * shrink threshold that onLayoutChange uses to detect the soft keyboard.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    public LinearLayout llLogin;

    /**
     * Captured by doOKLogin and written to preferences only when the reply state is 0; login()
     * reads its own fresh copies from the fields.
     */
    private String userName = null;
    private String password = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // isCanCloseServiceByLogin goes false first, so a later cancel of the dialog
                    // no longer stops the service or clears the password.
                    ConsUtil.isRestartConnect = true;
                    isCanCloseServiceByLogin = false;
                    // The profile request runs off the UI thread and mainAct does not wait for it,
                    // so the next screen may open before ConsUtil.user_image and user_name are
                    // refreshed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //获取自己信息
                            doRequestMyDetails();
                            //下载表情 及 表情资源包
                            downExplorationZip();
                        }
                    }).start();

                    mainAct();
                    break;
                case LOGIN_FAILURE:
                    // Clearing isCanTurnToOtherAct and restoring isRestartConnect happen even when
                    // the error text is suppressed.
                    isCanTurnToOtherAct = false;
                    ConsUtil.isRestartConnect = true;
                    // The error dialog is shown only when an attempt armed the flag; it is reset
                    // right away, so a second failure broadcast for the same attempt shows
                    // nothing.
                    if (canShowLoginErrorMessage) {
                        try {


                            isCanCloseServiceByLogin = false;
                            if (pd != null) {
                                pd.cancel();
                            }
                            canShowLoginErrorMessage = false;
                            CordovaUtils.ShowMessageDialog(LoginActivity.this, 1, msg.obj.toString());
                            SiXinLog.log_i("接收到服务器返回的登录错误信息", "显示登录错误信息====" + msg.obj.toString());

                            // Removing the stored user id after a failed login also makes nextAct
                            // skip the automatic jump.
                            SharedPreferencesUtil.getInstance(LoginActivity.this).removeUserId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SHOW_DIALOG:
                    // The flag is true while a login is in flight, which lets a cancel from the
                    // user abort it in the listener below.
                    isCanCloseServiceByLogin = true;
                    if (pd == null) {
                        pd = new IssLoadingDialog(LoginActivity.this);
                    }
                    pd.setCancelable(true);

                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The cancel acts only while the login is pending: it marks the
                            // service as stoppable, sets CANCEL_LOGIN, asks the application
                            // handler for message 1 after 2000 ms, clears the saved password after
                            // the same delay and suppresses any late error dialog.
                            if (isCanCloseServiceByLogin) {
                                SiXinApplication.canBeStopServeice = true;
                                CANCEL_LOGIN = true;
                                SiXinApplication.getIns().handler.sendEmptyMessageDelayed(1, 2000);
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        SharedPreferencesUtil.getInstance(LoginActivity.this).putLoginPwd(null);
                                    }
                                }, 2000);

                                canShowLoginErrorMessage = false;
                            }
                        }
                    });
                    pd.show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private SucAddressBean result = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the user name each time the screen returns. The password field is cleared only
        // when no password is stored; a stored one leaves the field untouched.
        String loginId = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        String loginPwd = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginPwd();
        if (loginId != null && !loginId.equals("")) {
            etOldUserName.setText(loginId);
            etOldUserName.setSelection(etOldUserName.getText().length());
            if (loginPwd == null || loginPwd.equals("")) {
                etOldPwd.setText("");
            }
        }
        // Swipe-back is turned off on every resume, so the screen can be left only through the
        // title back button or the exit dialog.
        setSwipeBackEnable(false);
    }

    @Override
    public void onReceiverMessage(Intent intent) {
        // Other actions are ignored. A findUser extra equal to "" means the reply carries a packet
        // to parse; any other value, null included, is passed on as failure text.
        if (intent.getAction().equals("com.norvobex.response")) {
            requestTimes = 1;
            Packet packet = (Packet) intent.getSerializableExtra("message");
            String findUser = (String) intent.getSerializableExtra("findUser");
            if ("".equals(findUser)) {
                // Only operation 1001 is handled, which is the same code login() uses for the
                // request.
                if (packet.getOperation() == 1001) {
                    byte[] header = packet.getHeader();
                    try {
                        // The first header field is the status; for example 0 saves the
                        // credentials and succeeds, 4 succeeds as a first login, and 3 goes to the
                        // failure branch.
                        int state = (Integer) PacketUtils.wrapHeaderSingle(header, Integer.class);
                        System.out.println("登录返回状态————————————" + state);

                        if (state == 0) {
                            // 返回值, 返回信息, IP地址, 禁言原因
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                            Log.e(TAG, "username" + userName);
                            SiXinApplication.ForBidden_Speek = (String) (PacketUtils.wrapHeader(header, Integer.class, String.class, String.class, String.class))[3];
                            ConsUtil.isFirstLogin = false;
                            handler.sendEmptyMessage(LOGIN_SUCCESS);
                        } else if (state == 4) {
                            // This branch does not save the credentials again; login() already
                            // stored them before sending.
                            ConsUtil.isFirstLogin = true;
                            handler.sendEmptyMessage(LOGIN_SUCCESS);
                        } else {
                            Message msg = new Message();
                            msg.what = LOGIN_FAILURE;
                            LoginBean loginBean = new LoginBean();
                            // For any other status the header is unpacked into a LoginBean, and
                            // its message becomes the text of the error dialog.
                            PacketUtils.wrapHeader(header, loginBean);
                            msg.obj = loginBean.message;
                            canShowLoginErrorMessage = true;
                            ConsUtil.isFirstLogin = false;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // When parsing fails, no handler message is sent, so the loading dialog
                        // stays until the user cancels it.
                        e.printStackTrace();
                    }
                }
            } else {
                //提示未找到该用户
                Message msg = new Message();
                msg.what = LOGIN_FAILURE;
                msg.obj = findUser;
                canShowLoginErrorMessage = true;
                ConsUtil.isFirstLogin = false;
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The static reference is dropped before super.onDestroy so that nothing reaches the
        // activity while it is being torn down.
        loginActivity = null;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.btn_oldlogin:
                // Before each attempt the service is marked as not stoppable and the stored
                // group-list and institution-list request flags are reset to false.
                SiXinApplication.canBeStopServeice = false;
                SharedPreferencesUtil.getInstance(getApplicationContext()).putRequest_GroupList(false);
                SharedPreferencesUtil.getInstance(getApplicationContext()).putRequest_InstitutionList(false);
                doOKLogin();
                break;
            case R.id.textView_forget_password:
                // Both links open FirstLoginActivity with the trimmed user name. Only the "type"
                // extra ("forget" or "first") and the title differ.
                Intent intent = new Intent(this, FirstLoginActivity.class);
                intent.putExtra("title", "找回密码");
                intent.putExtra("type", "forget");
                intent.putExtra("userId", etOldUserName.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.textView_first_login:
                Intent intent1 = new Intent(this, FirstLoginActivity.class);
                intent1.putExtra("title", "首次登录");
                intent1.putExtra("type", "first");
                intent1.putExtra("userId", etOldUserName.getText().toString().trim());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the attempt state, checks the network, then validates the fields. Example: a password
     * of 5 characters gets a toast and stops, 6 passes, and the upper check rejects only lengths
     * above 17.
     */
    private void doOKLogin() {
        requestTimes = 1;
        canShowLoginErrorMessage = true;
        userName = null;
        password = null;
        if (!NetUtil.checkNet(this)) {
            CordovaUtils.ShowMessageDialog(this, 1, " 请检查网络连接状况  ");
            return;
        }

        // The fields are read only while the login layout is visible; otherwise both values stay
        // null and the empty-input dialog is shown.
        if (userName == null && layoutOldLogin.getVisibility() == View.VISIBLE) {
            userName = etOldUserName.getText().toString();
        }
        if (password == null && layoutOldLogin.getVisibility() == View.VISIBLE) {
            password = etOldPwd.getText().toString();
        }

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            if (password.length() < 6) {
                ToastAlone.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.length() > 17) {
                CordovaUtils.ShowMessageDialog(this, 1, "密码不能大于16位");
                return;
            }
            if (!NetUtil.checkNet(this)) {
                CordovaUtils.ShowMessageDialog(this, 1, " 请检查网络连接状况  ");
                return;
            }
            // SHOW_DIALOG goes through the handler queue, so the dialog appears before login()'s
            // delayed runnable runs.
            Message msg = new Message();
            msg.what = SHOW_DIALOG;
            handler.sendMessage(msg);
            login();
        } else {
            CordovaUtils.ShowMessageDialog(this, 1, "用户名或密码不能为空");
        }
    }

    /**
     * Sends the login packet. The reply arrives later as a broadcast in onReceiverMessage.
     */
    private void login() {
        // CANCEL_LOGIN is cleared here so that a cancel from an earlier attempt does not carry
        // over into this one.
        CANCEL_LOGIN = false;
        if (pd != null)
            pd.setLoadingMessage("正在登录");
        // The 1000 ms delay gives the dialog time to show and a restarted PerpareDataService time
        // to start before the packet is sent.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //判断 Service是否为空
                if (PerpareDataService.service == null) {
                    PerpareDataService.restartService(getApplicationContext());
                }
                String userName = null, password = null;
                int type = 0;
                if (type == 0 && layoutOldLogin.getVisibility() == View.VISIBLE) {
                    userName = etOldUserName.getText().toString();
                }
                if (type == 0 && layoutOldLogin.getVisibility() == View.VISIBLE) {
                    password = etOldPwd.getText().toString();
                }
                // When a field was emptied during the delay, nothing is sent and the loading
                // dialog stays open until it is cancelled.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    return;
                }
                // isRestartConnect stays false until the handler sets it back to true on success
                // or failure.
                ConsUtil.isRestartConnect = false;


                // The name and password are saved before sending; a failure later removes only the
                // user id, and a cancel clears the password after 2 s.
                SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);

                // Header-only packet carrying operation 1001, the name, the password, the constant
                // "1", the stored device id, the app version, the current time in milliseconds and
                // "false".
                byte[] prependBytes = ProtocolControlor.packet2BytesNoBody(1001,
                        userName, password, "1", SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(),
                        PhoneInfo.getAppVersion(getApplicationContext()) + "", System.currentTimeMillis() + "", "false");

                doSendSocketBean(prependBytes);
            }
        }, 1000);
    }

    @Override
    public void nextAct() {
        //验证下本地数据库是否有数据
        if (ConsUtil.user_id != null && !"".equals(ConsUtil.user_id)) {
            mainAct();// 准备跳转
        }
    }


    /**
     * Navigation needs PerpareDataService.service. Without it the saved password is cleared and an
     * error is shown, and the loading dialog is dismissed on every path.
     */
    private void mainAct() {
        if (PerpareDataService.service != null) {
            // A first login shows the verify dialog and keeps this screen. Otherwise MainActivity
            // opens with CLEAR_TOP, this screen finishes and a fade animation plays.
            if (ConsUtil.isFirstLogin) {
                showFirstLoginDialog();
            } else {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
            }
        } else {
            CordovaUtils.ShowMessageDialog(this, 1, "登录失败,请重新登录");
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(null);
            if (SiXinLog.debug)
                SiXinLog.SystemOut("登录失败======PerpareDataService Service错误=====");
        }
        if (pd != null)
            pd.dismiss();
    }


    /**
     * 弹出选择框
     *
     * @param context
     */
    public void showExitDialog(final Activity context) {


        // OK removes the stored user id, finishes the given activity and ends the process with
        // System.exit(0); Cancel only closes the dialog.
        DialogDoubleAsk tDialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                SharedPreferencesUtil.getInstance(LoginActivity.this).removeUserId();
                context.finish();
                System.exit(0);
            }

            @Override
            public void onClickCancel() {
            }
        });
        tDialog.setOKText("确定");
        tDialog.setCancelText("取消");
        tDialog.setTitleText(getString(R.string.exit_login));
        tDialog.setCancelable(true);
        tDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, and only the first press acts, not auto-repeats. It cancels a
        // visible loading dialog, which runs its cancel listener; otherwise it asks whether to
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                } else {
                    showExitDialog(this);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 整理通讯录
     */
    public static void addAddressToDb(SucAddressBean bean, final Context mContext) {
        long time = System.currentTimeMillis();
        if (SiXinLog.debug)
            SiXinLog.SystemOut("开始整理通讯录人====");
        if (bean == null || mContext == null)
            return;
        // pidmap groups each org id under its pid with the value 0. Example: orgs a and b that
        // both have pid p give {p: {a: 0, b: 0}}. orgname maps each org id to its name, and a
        // repeated id keeps the last name.
        Map<String, Map<String, Integer>> pidmap = new HashMap<String, Map<String, Integer>>();

        /**
         * 存储组织名字
         */
        Map<String, String> orgname = new HashMap<String, String>();
        if (bean.org != null) {
            for (int i = 0; i < bean.org.size(); i++) {
                OrgBean org = bean.org.get(i);
                if (org != null) {
                    orgname.put(org.id, org.name);
                    if (pidmap.containsKey(org.pid)) {
                        pidmap.get(org.pid).put(org.id, 0);
                    } else {
                        Map<String, Integer> cidmap = new HashMap<String, Integer>();
                        cidmap.put(org.id, 0);
                        pidmap.put(org.pid, cidmap);
                    }
                }
            }
        }
        if ((bean != null) && (bean.userinfo != null)) {
            for (int i = 0; i < bean.userinfo.size(); i++) {
                if ((bean.userinfo.get(i).pinyin != null) && "".equals(bean.userinfo.get(i).pinyin)) {

                }
            }
        }
        long time1 = System.currentTimeMillis();
        // The whole bean goes to the database in one DBUtil.insertBySql call; the debug log then
        // reports the insert time and the total time.
        DBUtil.insertBySql(mContext, bean);

        if (SiXinLog.debug)
            SiXinLog.SystemOut("插入完成，用时===" + (System.currentTimeMillis() - time1)
                    + "   整体用时===" + (System.currentTimeMillis() - time));
        // Deletes the file on external storage whose name comes from the tongxunlu string
        // resource, if that file exists.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.tongxunlu));
        if (file.exists())
            file.delete();

        // ConsUtil image, name and id are updated only when the stored user id is found in the
        // database; otherwise they keep their old values.
        String userid = SharedPreferencesUtil.getInstance(mContext).getUserId();
        UserBean user = DBUtil.getUserBeanByUserId(mContext, userid);
        if (user != null) {
            ConsUtil.user_image = user.imgUrl;
            ConsUtil.user_name = user.username;
            ConsUtil.user_id = userid;
        }
    }

    @Override
    public void sharedSuccessful(Intent intent) {
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void findViewId() {
        // Sets the static reference, creates the loading dialog and adds the inflated layout to
        // the title container. It also stores ANDROID_ID as the device id that login() puts in the
        // packet.
        loginActivity = this;
        pd = new IssLoadingDialog(this);
        View view = View.inflate(getApplicationContext(), R.layout.activity_loginnew, null);
        addView(view);
        String DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putDeviceId(DeviceId);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Example: a default display 1920 px high gives keyHeight 640.
        keyHeight = screenHeight / 3;
    }
    @Override
    protected void initView() {
        llLogin = (LinearLayout) findViewById(R.id.ll_login);
        layoutOldLogin = (LinearLayout) findViewById(R.id.layout_loginOldUser);
        etOldUserName = (EditText) findViewById(R.id.et_oldusername);
        etOldPwd = (EditText) findViewById(R.id.et_oldpassword);
        textViewOldForgetPwd = (TextView) findViewById(R.id.textView_forget_password);
        btnOldLogin = (Button) findViewById(R.id.btn_oldlogin);
        // The button starts disabled; only the two text watchers enable it, and only when both
        // fields hold text.
        btnOldLogin.setEnabled(false);
        llLogin.addOnLayoutChangeListener(this);
    }

    @Override
    protected void initData() {
        // checkcode defaults to 0, and only 0 hides the title bar and shows the login layout.
        // Other values leave the layout as inflated, and doOKLogin reads the fields only while
        // that layout is visible.
        int checkcode = getIntent().getIntExtra("checkcode", 0);
        // The device id is stored again here, with the same value findViewId wrote.
        String DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putDeviceId(DeviceId);
        String loginName = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        if (loginName != null && !loginName.equals("")) {
            // setText fires the user-name watcher, but with an empty password field the button
            // stays disabled until a password is typed.
            etOldUserName.setText(loginName);
            etOldUserName.setSelection(etOldUserName.getText().length());
        } else {
            etOldUserName.setText("");
        }
        switch (checkcode) {
            case 0:
                Relayout_titleact.setVisibility(View.GONE);
                layoutOldLogin.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        btnOldLogin.setOnClickListener(this);
        textViewOldForgetPwd.setOnClickListener(this);
        findViewById(R.id.textView_first_login).setOnClickListener(this);

        // A touch on the form hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so the child views still receive it.
        layoutOldLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() != null)
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        etOldUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length > 0) {
                    if (etOldPwd.getText().toString().length() > 0) {
                        btnOldLogin.setEnabled(true);
                        btnOldLogin.setTextColor(getResources().getColor(R.color.color_white));
                        btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_yes);
                    } else {
                        btnOldLogin.setEnabled(false);
                        btnOldLogin.setTextColor(getResources().getColor(R.color.color_login_no));
                        btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_no);
                    }
                } else {
                    btnOldLogin.setEnabled(false);
                    btnOldLogin.setTextColor(getResources().getColor(R.color.color_login_no));
                    btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_no);
                }
            }
        });
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length > 0) {
                    if (etOldUserName.getText().toString().length() > 0) {
                        btnOldLogin.setEnabled(true);
                        btnOldLogin.setTextColor(getResources().getColor(R.color.color_white));
                        btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_yes);
                    } else {
                        btnOldLogin.setEnabled(false);
                        btnOldLogin.setTextColor(getResources().getColor(R.color.color_login_no));
                        btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_no);
                    }
                } else {
                    btnOldLogin.setEnabled(false);
                    btnOldLogin.setTextColor(getResources().getColor(R.color.color_login_no));
                    btnOldLogin.setBackgroundResource(R.drawable.login_bt_bg_no);
                }
            }
        });
    }

    /**
     * Created once by showFirstLoginDialog and reused, so repeat first-login replies show the same
     * dialog instead of stacking new ones.
     */
    private DialogDoubleAsk dialog;

    private void showFirstLoginDialog() {
        if (dialog == null) {
            dialog = new DialogDoubleAsk(this, onDialogDoubleClickListener);
            dialog.setOKText("去验证");
            dialog.setCancelText("取消");
            dialog.setTitleText("您的账号首次登录,请验证！");
        }
        dialog.show();
    }

    OnDialogDoubleClickListener onDialogDoubleClickListener = new OnDialogDoubleClickListener() {
        @Override
        public void onClickOk() {
            // FirstLoginActivity opens only when the stored login status is not "1". With status
            // "1", OK does nothing and the dialog stays open. Unlike the link in onClick, no
            // "type" extra is set.
            String loginstatus = SharedPreferencesUtil.getInstance(LoginActivity.this).getLoginStatus();
            if (loginstatus == null || !loginstatus.equals("1")) {
                Intent intent = new Intent(LoginActivity.this, FirstLoginActivity.class);
                intent.putExtra("title", "首次登录");
                intent.putExtra("userId", etOldUserName.getText().toString().trim());
                dialog.dismiss();
                LoginActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onClickCancel() {
            dialog.dismiss();
        }
    };

    @Override
    public void doClickForcedUpdateAPKCancleBtn(boolean isForce) {
        super.doClickForcedUpdateAPKCancleBtn(isForce);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        System.out.println(oldLeft + " " + oldTop + " " + oldRight + " "
                + oldBottom);
        System.out.println(left + " " + top + " " + right + " " + bottom);

        // Both bottoms must be non-zero, which skips the first layout pass. Example: with
        // keyHeight 640, a bottom going from 1800 to 1000 drops by 800, so the form moves up 80
        // px; growing back by more than 640 px resets the margin to 0.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 键盘弹起
            ((LinearLayout.LayoutParams) layoutOldLogin.getLayoutParams()).topMargin = -80;
            layoutOldLogin.requestLayout();

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // 键盘落下
            ((LinearLayout.LayoutParams) layoutOldLogin.getLayoutParams()).topMargin = (0);
            layoutOldLogin.requestLayout();
        }
    }


    /**
     * 我的详细资料
     */
    private void doRequestMyDetails() {
        // Asks for the current user's own details (toUserId -1) through MyDetailService. The reply
        // is used only when its user id matches ConsUtil.user_id and result_code is 1; errors and
        // string replies are ignored.
        final String url = HttpRequestUtil.all_url + "user/getuser.do";
        LoadingViewTask task = new LoadingViewTask(url, getApplicationContext(), null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", ConsUtil.user_id);
        map.put("toUserId", "-1");
        MyDetailService service = new MyDetailService();
        service.getMyDetail(getApplicationContext(), map, new AppCallback<SucDetailDataBean>() {
            @Override
            public void callback(SucDetailDataBean bean) {
                // bean.user is read before the result code is checked, so the reply must always
                // carry a user object.
                if (ConsUtil.user_id.equals(bean.user.id) && 1 == bean.result_code) {
                    ConsUtil.user_image = bean.user.smallImageUrl;
                    ConsUtil.user_name = bean.user.username;
                    DetailDataBean myDetailBean = DBUtil.getDetailData(SiXinApplication.getIns(), ConsUtil.user_id);
                    // A missing local detail row is inserted whole; an existing row only gets its
                    // small and large head-image URLs updated.
                    if (myDetailBean == null)
                        DBUtil.insertMyDetail(SiXinApplication.getIns(), bean.user);
                    else {
                        DBUtil.updateUserImage(getApplicationContext(), bean.user.smallImageUrl, ConsUtil.user_id);
                        DBUtil.updateUserDetailBigHeadImage(getApplicationContext(), bean.user.imgUrl, ConsUtil.user_id);
                    }
                }
            }
            @Override
            public void callbackString(String str) {
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * 拉取通讯录并写入数据库，成功后跳转
     */
    private class GetAddressTask extends IssAsyncTask<String, String, SucAddressBean> {
        /**
         * Runs without a progress dialog; the two false flags are passed to IssAsyncTask.
         */
        public GetAddressTask(Activity activity1) {
            super(activity1, null, false, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SucAddressBean doInBackground(String... params) {
            SucAddressBean result = null;
            try {
                if (ConsUtil.isPutOutDB) {
                    if (ConsUtil.isRequestContents) {
                        result = IssNetLib.getInstance(getApplicationContext()).getContants(ConsUtil.user_id);
                        if (result != null && result.result_code == 0) {
                            addAddressToDb(result, getApplicationContext());
                        }
                    } else {
                        final String jsonstring = FileUtils.getJsonDataFromAssets("tongxunlu.json", LoginActivity.this);
                        result = IssParse.getContants(jsonstring);
                        if (result != null && result.result_code == 0) {
                            addAddressToDb(result, getApplicationContext());
                        }
                    }
                    // The database is copied to the SD card only in the isPutOutDB branch, and
                    // that happens even when the contact request failed.
                    ConsUtil.copyDBToSDcard(LoginActivity.this, true);
                } else {
                    final String jsonstring = FileUtils.getJsonDataFromAssets("tongxunlu.json", LoginActivity.this);
                    result = IssParse.getContants(jsonstring);
                    if (result != null && result.result_code == 0) {
                        addAddressToDb(result, getApplicationContext());
                    }
                }
            } catch (HttpRequest.HttpRequestException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SucAddressBean result) {
            super.onPostExecute(result);
            // When the contacts are loaded, mainAct does the navigation and dismisses the dialog.
            // On failure the error dialog is shown and the loading dialog is dismissed here
            // instead.
            isCanCloseServiceByLogin = false;
            if (result != null && result.result_code == 0) {
                mainAct();
            } else {
                CordovaUtils.ShowMessageDialog(LoginActivity.this, 1, "通讯录数据异常");
                if (pd != null)
                    pd.dismiss();
            }
        }

    }
}
