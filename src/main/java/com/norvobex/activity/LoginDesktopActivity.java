/*
 * Confirms or ends a desktop-client session for the user of this phone. The "qrid" extra gives the
 * session id, and the isLoginDesktop extra picks the logout panel over the login panel. Before any
 * button is pressed, getGson turns the user's locally stored conversation list into a JSON string.
 * The login request sends that string with the session id. Login and logout both set the static
 * SiXinApplication.LoginDesktop flag on result code 1 and then close; other codes show the server
 * message.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.LoginDesktopDataBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.GetLoginDesktopRequest;
import com.norvobex.net.Request.GetLogoutDesktopRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.togglebutton.ToggleButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDesktopActivity extends TitleActivity implements View.OnClickListener {

    /**
     * jsons holds the conversation JSON built by getGson, or "" when there are no rows; uuid is
     * the "qrid" extra, sent unchanged with login.
     */
    private String jsons, uuid;
    /**
     * Callers set this true when the desktop client is already logged in, which switches the
     * screen to the logout panel.
     */
    public static final String booleanExtraName = "isLoginDesktop";
    final String logoutMessage = "桌面版司信已登录";
    final String logoutPrompt = "如果不是本人操作，可以立即退出";
    final String loginMessage = "桌面版司信登录确认";
    final String loginPrompt = "为保障账户安全，请确保是本人操作";
    LinearLayout linearLogout, linearLogin;
    Button buttonLogin, buttonLogout, buttonCancel, buttonCancelLogin;
    ToggleButton toggleButton;
    TextView textViewMessage, textViewPrompt;

    @Override
    protected void findViewId() {
        // Null if the extra is absent; it is passed as-is to the login request.
        uuid = getIntent().getStringExtra("qrid");
        addView(View.inflate(this, R.layout.activity_login_desktop, null));
        linearLogout = (LinearLayout) findViewById(R.id.activity_login_desktop_linear_logout);
        linearLogin = (LinearLayout) findViewById(R.id.activity_login_desktop_linear_login);
        buttonLogin = (Button) findViewById(R.id.activity_login_desktop_button_login);
        buttonLogout = (Button) findViewById(R.id.activity_login_desktop_button_logout);
        buttonCancelLogin = (Button) findViewById(R.id.activity_login_desktop_button_cancel_login);
        toggleButton = (ToggleButton) findViewById(R.id.activity_login_desktop_toggle);
        textViewMessage = (TextView) findViewById(R.id.activity_login_desktop_text);
        textViewPrompt = (TextView) findViewById(R.id.activity_login_desktop_text_prompt);
        buttonCancel = (Button) findViewById(R.id.activity_login_desktop_button_cancel_login1);
    }

    @Override
    protected void initView() {
        // Builds the conversation JSON here so it is ready before the login button can be used.
        getGson();
        Intent intent = getIntent();
        // With no intent, or with the extra false or missing, the login panel is shown.
        if (intent == null) {
            textViewMessage.setText(loginMessage);
            textViewPrompt.setText(loginPrompt);
            linearLogin.setVisibility(View.VISIBLE);
            linearLogout.setVisibility(View.GONE);
        } else {
            boolean isLoginDesktop = intent.getBooleanExtra(booleanExtraName, false);
            if (isLoginDesktop) {
                // The logout mode restyles the title bar: white background, no back icon, and a
                // close label in the navbar color.
                Relayout_titleact.setBackgroundColor(Color.WHITE);
                iv_back.setVisibility(View.GONE);
                tvLeft.setText("关闭");
                tvLeft.setTextColor(getResources().getColor(R.color.navbar));
                textViewMessage.setText(logoutMessage);
                textViewPrompt.setText(logoutPrompt);
                linearLogin.setVisibility(View.GONE);
                linearLogout.setVisibility(View.VISIBLE);
            } else {
                textViewMessage.setText(loginMessage);
                textViewPrompt.setText(loginPrompt);
                linearLogin.setVisibility(View.VISIBLE);
                linearLogout.setVisibility(View.GONE);
            }
        }
        getGson();
    }





    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        buttonLogout.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonCancelLogin.setOnClickListener(this);
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both cancel buttons share one action, which only closes the screen and sends nothing to
        // the server.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.activity_login_desktop_button_logout:
                requestLogoutDesktop();
                break;
            case R.id.activity_login_desktop_button_cancel_login1:
            case R.id.activity_login_desktop_button_cancel_login:
                requestCancelLoginDesktop();
                break;
            case R.id.activity_login_desktop_button_login:
                requestLoginDesktop();
                break;
        }
    }


    /**
     * 获取本地离线数据
     *
     */
    private void getGson() {

        // The stored user id selects whose conversation rows are read from the local database.
        String userid = SharedPreferencesUtil
                .getInstance(getApplicationContext()).getUserId();

        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil
                .get_leaveMsgList_fromDB(getApplicationContext(), userid);
        try {
            // A null or empty list gives jsons "" rather than "[]".
            if (mDataArrayls != null && mDataArrayls.size() > 0) {
                JSONArray json = new JSONArray();
                for (LeaveMsgListItemBean leaveMsg : mDataArrayls) {

                    JSONObject jo = new JSONObject();
                    // Booleans become the strings "1" and "0".
                    if (leaveMsg.ispush) {
                        jo.put("messageRemindingSwitch", "1");
                    } else {
                        jo.put("messageRemindingSwitch", "0");
                    }
                    // gtype "1" and "2" both map to "G", "3" to "P", and "6" to "O"; any other
                    // value leaves contactType out. For example, a pinned, push-enabled row of
                    // type "2" gives messageRemindingSwitch "1", contactType "G", and isTop "1".
                    if (leaveMsg.gtype.equals("1")) {
                        jo.put("contactType", "G");
                    } else if (leaveMsg.gtype.equals("2")) {
                        jo.put("contactType", "G");
                    } else if (leaveMsg.gtype.equals("3")) {
                        jo.put("contactType", "P");
                    } else if (leaveMsg.gtype.equals("6")) {
                        jo.put("contactType", "O");// 关注公众号设置为O
                    }
                    jo.put("contactId", leaveMsg.gid);

                    if (leaveMsg.isup) {
                        jo.put("isTop", "1");
                    } else {
                        jo.put("isTop", "0");
                    }
                    jo.put("lastMsgStr", leaveMsg.lmsg_leavecontent);
                    jo.put("contactHeaderUrl", leaveMsg.gimage);
                    jo.put("msgDate", leaveMsg.lmsg_longdate);
                    jo.put("contactName", leaveMsg.gname);

                    json.put(jo);
                }
                // One object per stored conversation, in the order the database returned them.
                jsons = json.toString();
            } else {
                jsons = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void requestLoginDesktop() {
        // Login sends action code "1" with the conversation JSON, the session id, and the platform
        // name "android".
        GetLoginDesktopRequest request = new GetLoginDesktopRequest("1", jsons, uuid, "android");
        RequestManager.getInstance().sendRequest(request.withResponse(LoginDesktopDataBean.class, new AppCallback<LoginDesktopDataBean>() {
            @Override
            public void callback(LoginDesktopDataBean data) {
                // Result code 1 means success: the static flag is set before the screen closes.
                if (1 == data.result_code) {
                    SiXinApplication.LoginDesktop = true;
                    finish();

                } else {
                    // Any other code shows the server's result_msg in a dialog and leaves the
                    // screen open.
                    CordovaUtils.ShowMessageDialog(LoginDesktopActivity.this, 1, data.result_msg);


                }
            }

            @Override
            public void callbackString(String result) {
            }

            // Request errors leave the screen open with no message shown.
            @Override
            public void onError(Exception error) {

            }
        }));
    }

    private void requestLogoutDesktop() {
        // Logout sends only action code "2", with no session id or conversation data.
        GetLogoutDesktopRequest request = new GetLogoutDesktopRequest("2");
        RequestManager.getInstance().sendRequest(request.withResponse(LoginDesktopDataBean.class, new AppCallback<LoginDesktopDataBean>() {
            @Override
            public void callback(LoginDesktopDataBean data) {
                if (1 == data.result_code) {
                    // The static flag is cleared only after the server confirms logout.
                    SiXinApplication.LoginDesktop = false;
                    finish();

                } else {
                    CordovaUtils.ShowMessageDialog(LoginDesktopActivity.this, 1, data.result_msg);


                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception error) {

            }
        }));
    }

    private void requestCancelLoginDesktop() {
        // Cancel closes the screen locally without telling the server.
        finish();


    }
}
