/*
 * Completes WeChat sign-in and share callbacks, then logs the user into the app's socket service.
 * onCreate passes the launching intent to the WeChat SDK, which calls onResp. A successful
 * authorization code is exchanged for a token and profile over HTTP, and the profile's unionid is
 * checked against the app server, which returns a user name and password. These credentials are
 * sent as a 1001 socket packet, and the reply arrives later through onReceiverMessage. The shared
 * handler orders these asynchronous steps, and the userName and password fields carry the
 * credentials between them.
 */
package com.alnotia.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnotia.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.WXRegisterActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.LoginBean;
import com.norvobex.bean.WeChatInfo;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.HealthWXLoginRequest;
import com.norvobex.net.SparrowLoadingDialog;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.OkHttpUtils;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录结果回调函数
 */
////不要更改包名
public class WXEntryActivity extends TitleActivity implements IWXAPIEventHandler {
    ///判断是否是微信登录，或者取消微信登录
    public int WX_LOGIN = 1;
    /**
     * login() resets this to false; nothing in this class reads it.
     */
    public static boolean CANCEL_LOGIN = false;
    // 微信SDK的API接口
    public IWXAPI iwxapi;
    private Context context;
    /**
     * openid holds the profile's unionid, not the openid returned by the token endpoint.
     */
    private String openid, unionid;
    private String WXfullname;
    private OkHttpClient mOkHttpClient;
    /**
     * Kept so the nested profile callback can copy the authorization errCode into the profile
     * object.
     */
    private SendAuth.Resp resp;
    /**
     * Created on the first SHOW_DIALOG message and reused; mainAct dismisses it and LOGIN_FAILURE
     * cancels it.
     */
    private SparrowLoadingDialog pd = null;
    /**
     * The handler also uses what codes 1 and 2 for the server check, so these values must stay
     * distinct from 1 and 2.
     */
    private final int SHOW_DIALOG = 22;
    private final int LOGIN_SUCCESS = 10;
    private final int LOGIN_FAILURE = 11;
    @Override
    protected void initData() {

    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewId() {

    }

    /**
     * Filled by checkIdentifyCode from the server reply, sent by login(), and saved to preferences
     * only when the socket login returns 0.
     */
    private String userName = null;
    private String password;

    @Override
    public void onReceiverMessage(Intent it) {
        if (it.getAction().equals("com.norvobex.response")) {
            Packet responsePacket = (Packet) it.getSerializableExtra("message");
            // Only operation 1001 is handled, which matches the login packet built in login();
            // other responses are ignored.
            if (responsePacket.getOperation() == 1001) {
                byte[] body = responsePacket.getHeader();
                try {
                    // The first header integer is the result: 0 means success, 4 means first
                    // login, and any other value is a failure.
                    int loginResult = (int) PacketUtils.wrapHeaderSingle(body, Integer.class);
                    if (loginResult == 0) {//登录成功
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
                        // The header is read again as one integer and four strings, and the fourth
                        // string (index 3) becomes ForBidden_Speek.
                        Object[] loginData = PacketUtils.wrapHeader(body, Integer.class, String.class, String.class, String.class, String.class);
                        SiXinApplication.ForBidden_Speek = (String) loginData[3];
                        // The profile request runs alongside the move to MainActivity, so
                        // communicationId may be set only after navigation.
                        doRequestMyDetails();
                        handler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else if (loginResult == 4) {//第一次登录
                        // A first login takes the same LOGIN_SUCCESS path; the flag is its only
                        // difference.
                        ConsUtil.isFirstLogin = true;
                        handler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {
                        // On failure the header is parsed into a LoginBean, and its message is
                        // passed in msg.obj for the handler to log.
                        Message msg = new Message();
                        msg.what = LOGIN_FAILURE;
                        LoginBean loginBean = new LoginBean();
                        PacketUtils.wrapHeader(body, loginBean);
                        msg.obj = loginBean.message;
                        ConsUtil.isFirstLogin = false;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // A parse error is only printed; no handler message is sent, so the loading
                    // dialog stays up.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "-------------------------------进入微信登录");
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       // The third argument asks the SDK to check WeChat's signature. handleIntent delivers the
       // intent's request or response to onReq or onResp.
       iwxapi = WXAPIFactory.createWXAPI(this, ConsUtil.APP_ID, true);
        iwxapi.handleIntent(getIntent(), this);
        SiXinApplication.getIns().addActivity(this);
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    private void mainAct() {

        // Navigation depends on the static service instance; without it the saved password is
        // cleared so that it is not reused.
        if (PerpareDataService.service != null) {
            Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            // Called after finish() so that the fade animations replace the default transition.
            overridePendingTransition(R.anim.fade_alpha_0_to_1,R.anim.fade_alpha_1_to_0);
        } else {
            showToast("登录失败,请重新登录");
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(null);
            if (SiXinLog.debug)
                SiXinLog.SystemOut("登录失败======PerpareDataService Service错误=====");
        }
        if (pd != null) {
            pd.dismiss();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void login() {
        Log.e("TAG","=================================================================");
        CANCEL_LOGIN = false;
        if (pd != null) {
                if (PerpareDataService.service == null)
                    PerpareDataService.restartService(getApplicationContext());
        }
        if (!TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // Kept false while the login is pending; both LOGIN_SUCCESS and LOGIN_FAILURE set it
            // back to true.
            ConsUtil.isRestartConnect = false;
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginName(userName);
            SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(password);
            // The fields are user name, password, "1", device id, app version, current time in
            // milliseconds, "false" and "0", in that order.
            byte[] content = ProtocolControlor.packet2BytesNoBody(
                    1001,
                    userName,
                    password,
                    "1",
                    SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId(),
                    PhoneInfo.getAppVersion(getApplicationContext()) + "",
                    System.currentTimeMillis() + "",
                    false + "",
                    "0");
            // The send method comes from the superclass; the server's reply returns through
            // onReceiverMessage.
            doSendSocketBean(content);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so every
     * step below runs there one at a time, whatever thread posted it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by checkIdentifyCode when the server knows this unionid.
                case 1: //微信登录
                    doOKLogin();
                    break;
                // Posted when the server returns a non-"0" code or the request fails; the user is
                // sent to the WeChat registration screen.
                case 2://微信登录失败
                    Log.e("TAG","微信登录失败");
                    WXRegisterActivity.start(WXEntryActivity.this);
                    finish();
                    break;
                case LOGIN_SUCCESS:
                    ConsUtil.isRestartConnect = true;
                    SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                    mainAct();
                    break;
                // The activity stays open on failure; if msg.obj is null, the toString call throws
                // and the catch below absorbs it.
                case LOGIN_FAILURE:
                    ConsUtil.isRestartConnect = true;
                    try {
                        if (pd != null)
                            pd.cancel();
                        SiXinLog.log_i("登录错误信息", msg.obj.toString());
                        SharedPreferencesUtil.getInstance(WXEntryActivity.this).removeUserId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Showing the dialog and starting the socket login share one handler turn, so the
                // dialog is visible before the packet is sent.
                case SHOW_DIALOG:
		            if (pd == null) {
                        pd = new SparrowLoadingDialog(WXEntryActivity.this);
                    }
                    pd.show();
                    login(); //和IM建立连接
                    break;
                default:
                    break;
            }
        }
    };

    ///微信登录及分享回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are treated as share results. These finish on OK, cancel or
        // denial, and other error codes leave the activity open.
        if(baseResp.getType()==WX_LOGIN) {
            resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // String.valueOf turns a null code into the text "null" instead of throwing.
                    String code = String.valueOf(resp.code);
                    getAccessToken(code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.e("TAG","-4用户取消");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.e("TAG","-4用户拒绝授权");
                    finish();
                    break;
            }
        }else{
            System.out.println("------------分享回调------------"+new Gson().toJson(baseResp));
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    // 通过回传的CODE到微信获取AccessToken()
    private void getAccessToken(String code) {
        // Token exchange URL built from the app id, app secret and the one-time code, with
        // grant_type set to authorization_code.
        String http = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ConsUtil.APP_ID
                + "&secret=" + ConsUtil.APP_SERECET + "&code=" + code + "&grant_type=authorization_code";
        OkHttpUtils.ResultCallback<String> resultCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // If either key is missing, the error is printed and the value stays null. The
                // profile URL then carries the text "null".
                String access = null;
                String openId = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    access = jsonObject.getString("access_token");
                    openId = jsonObject.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The profile request is made inside the token callback, so it always runs after a
                // successful token response.
                String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access + "&openid=" + openId;
                OkHttpUtils.ResultCallback<WeChatInfo> resultCallback = new OkHttpUtils.ResultCallback<WeChatInfo>() {
                    @Override
                    public void onSuccess(WeChatInfo response) {
                        response.setErrCode(resp.errCode);
                        Log.e("TAG获取个人信息", new Gson().toJson(response));
                        // The unionid, not the openid, is the identifier sent to the app server
                        // and stored globally with the nickname.
                        openid = response.getUnionid();
                        ConsUtil.openid = response.getUnionid();
                        ConsUtil.WXfullname =response.getNickname();
                        checkIdentifyCode(openid);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                };
                // Failure at either HTTP step only shows a toast and leaves the activity open.
                OkHttpUtils.get(getUserInfo, resultCallback);
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        };

        OkHttpUtils.get(http, resultCallback);

    }

    @Override
    protected void initView() {

    }


    /**
     * Fetches the profile for ConsUtil.user_id. A "0" code stores communicationId and the confirm
     * flag, and the raw text passed to callbackString is saved as the health user info.
     */
    public void doRequestMyDetails() {
        RequestManager.getInstance().sendRequest(
                new HealthNewMeRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            ConsUtil.communicationId = result.data.communicationId;
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                        SharedPreferencesUtil.getInstance(WXEntryActivity.this).saveHealthUserInfo(str);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                })
        );
    }


    /**
     * Asks the app server whether this unionid has an account; the reply picks handler case 1 or
     * 2.
     */
    private void  checkIdentifyCode(String openid){
        RequestManager.getInstance().sendRequest(new HealthWXLoginRequest(openid)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                @Override
                public void callback(HealthBaseBean result) {
                    if("0".equals(result.code)){
                        // The server-issued password and user name become the credentials for the
                        // socket login.
                        password = result.data.password;
                        ConsUtil.user_image = result.data.userLogo;
                        ConsUtil.user_name = result.data.userName;
                        ConsUtil.labels = result.data.labels;
                        userName = result.data.userName;
                        // putConsUtil_UserId stores the user name, and putUserId stores the
                        // numeric-side userId.
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putConsUtil_UserId(result.data.userName);
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putUserId(result.data.userId);
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void callbackString(String str) {
                    Log.e("TAG","微信登录消息"+str);
                }

                @Override
                public void onError(Exception e) {
                    Log.e("TAG","微信登录错误信息");
                    handler.sendEmptyMessage(2);
                }
            })
        );
    }

    private void doOKLogin() {
        // When offline, a message dialog is shown and the flow stops there; the activity is
        // neither finished nor retried.
        if (!NetUtil.checkNet(this)) {//网络未连接
            CordovaUtils.ShowMessageDialog(this, 1, " 请检查网络连接状况  ");
            return;
        }
        // Login is posted to the handler instead of called directly, so the dialog and packet send
        // run in their own handler turn.
        Message msg = new Message();
        msg.what = SHOW_DIALOG;
        handler.sendMessage(msg);
    }
}
