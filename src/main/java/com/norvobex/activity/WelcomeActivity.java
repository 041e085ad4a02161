/*
 * Splash screen that decides which screen to open after a fixed delay. onCreate reads the saved
 * login name, password, login status and confirm flag, checks storage permissions and copies a
 * bundled zip from assets. Each onResume posts goMain, which waits 3 seconds and sends message 1
 * to the handler. The handler marks in-flight chats as failed. If the saved credentials pass its
 * checks it re-logs in and calls mainAct; otherwise it opens PilotActivity or MainActivity
 * depending on the confirm flag. After navigating, the handler field is set to null, and goMain
 * checks for that before posting or sending. doRequestAppVersion compares the server version with
 * the installed one and either shows an update dialog or falls through to goMain.
 */
package com.norvobex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;

import com.norvobex.AbsSocketActivity;
import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.PilotActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.MsgHandler;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthAppVersion;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.RecycleImageView;

import java.io.File;
import java.io.IOException;

public class WelcomeActivity extends AbsSocketActivity {
    private static final String TAG = "WelcomeActivity";
    /**
     * Created while the activity is constructed on the main thread, so its messages and posted
     * runnables run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DBUtil.updateChatStatusFail(getApplicationContext()); // 把所有发送中状态的消息更改为发送失败状态
            // The password must have at least six characters after trimming, the status must equal
            // "0", and confirmStatus must be true; a null name, password or status fails the
            // check.
            if (loginname != null && loginname.trim().length() > 0 && loginPwd != null && loginPwd.trim().length() > 5 && loginStatus != null
                    && loginStatus.equals(String.valueOf(0)) && confirmStatus) {
                ConsUtil.user_id = loginname;
                MsgHandler.getInstance(WelcomeActivity.this).relogin();
                mainAct();
            } else {
                // Without confirmation the pilot screen opens whatever the credentials are; with
                // confirmation but failed credentials, MainActivity opens without re-login.
                if(!confirmStatus){
                    Intent intent = new Intent(WelcomeActivity.this,PilotActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                overridePendingTransition(R.anim.null_anim, R.anim.null_anim);    // 禁用过度动画
                // Dropping pending work and nulling the field makes later goMain calls and delayed
                // runnables skip sending.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    };
    private RecycleImageView iv_welcome;


    /**
     * Read once in onCreate and reused by the handler and nextAct, so changes saved later are not
     * seen here.
     */
    private String loginname, loginPwd, loginStatus;
    private boolean confirmStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(getApplicationContext(), R.layout.activity_welcom, null);
        setContentView(v);
        iv_welcome = v.findViewById(R.id.iv_welcom);
        SiXinApplication.getIns().addActivity(this);
        setSwipeBackEnable(false);
        loginname = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        loginPwd = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginPwd();
        loginStatus = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginStatus();
        confirmStatus=SharedPreferencesUtil.getInstance(getApplicationContext()).getConfirmStatus();
        Log.e("TAG",loginStatus+"首次登录状态：------------------- >"+confirmStatus);
        //所谓的 运行时权限问题
        checkPermission();
        try {
            // A failed copy is only printed; startup goes on.
            FileUtils.copyAssetFileToFiles(getApplicationContext(), "cordova.zip");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only on API 23 and above: if either storage permission is missing, it requests location and
     * storage together with request code 102. Below API 23 it does nothing.
     */
    public  void checkPermission() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if(this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED){
                isGranted = false;
            }
        Log.i("cbs","isGranted == "+isGranted);
        if (!isGranted) {
            this.requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 102);
        }
        }
    }

    @Override
    public void sharedSuccessful(Intent intent) {

    }

    @Override
    public void onReceiverMessage(Intent intent) {

    }

    /**
     * goMain runs on a later main-loop pass, not inside onResume itself.
     */
    private void updateHander(){
        handler.post(new Runnable() { // 页面加载完成后跳转到第一个Activity
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void run() {
                goMain();
            }
        });
    }


    /**
     * Each resume starts a new 3-second wait while the handler is still set.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onResume() {
        super.onResume();
        updateHander();
    }

    /**
     * Navigation is skipped while the update dialog is showing; in that case the handler stays
     * set.
     */
    private void mainAct() {// 进入主页面
        if(getUpdateDialogShowing()==false){
            if(!confirmStatus){
                Intent intent = new Intent(WelcomeActivity.this,PilotActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            handler.removeMessages(1);
            handler = null;
        }


    }

    /**
     * handler is checked both before posting and again when the delayed runnable fires, because
     * navigation may have nulled it during the 3-second wait.
     */
    private void goMain() {
        Log.e("TAG","goMain<---------------------------");
        if(handler!=null){
            handler.postDelayed(new Runnable() {
                public void run() {
                    if(handler!=null){
                        handler.sendEmptyMessage(1);
                    }
                }
            }, 3000); // 延迟时间
        }
    }

    /**
     * The folder search runs on its own thread and is not awaited; routing then uses the same
     * conditions as the handler but without marking chats failed or re-logging in.
     */
    public void nextAct() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.search(new File(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_FOLDER));
            }
        });
        t.start();
        if (loginname != null && loginname.trim().length() > 0 && loginPwd != null && loginPwd.trim().length() > 5 && loginStatus.equals(String.valueOf(0))&& confirmStatus) {
            mainAct();
        } else {
            if(!confirmStatus){
                Intent intent = new Intent(WelcomeActivity.this,PilotActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            overridePendingTransition(R.anim.null_anim, R.anim.null_anim);    // 禁用过度动画
        }

    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * The update dialog is shown only when the response code is "0" and the server version is
     * non-null and differs from the installed one; any other code, an exception while reading the
     * result, or a network error goes to goMain.
     */
    public void doRequestAppVersion(){
        Log.e("TAG","进入版本更新");
        RequestManager.getInstance().sendRequest(new HealthAppVersion().withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                try{
                    if("0".equals(result.code)){
                        // Prefixing "" turns the installed version into a String, so it can be
                        // compared with result.data.version as text.
                        if(result.data.version!=null&&!(""+PhoneInfo.getAppVersion(getApplicationContext())).equals(result.data.version)){
                            showForcedUpdateAPK(WelcomeActivity.this,result.data.version_xplain,result.data.uploadUrl,false);
                        }else{
                            goMain();
                        }
                    }else{
                        goMain();
                    }
                }catch (Exception e){
                    goMain();
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG","<=======版本更新==========="+response);
            }

            @Override
            public void onError(Exception e) {
                //至少要让用户去主界面。
                Log.e("TAG","版本更新报错");
                goMain();
            }
        }));
    }
}
