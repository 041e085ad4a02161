/*
 * Base activity that subclasses extend to receive socket events and share login, logout and update
 * handling. On creation it registers a local broadcast receiver for five actions and hands each
 * non-null intent to the subclass's onReceiverMessage. The exception is a packet with operation
 * 1011: that one stops the data service, removes the stored user id and shows the forced-logout
 * dialog. On resume and restart it restores the cached user id, name and image into ConsUtil, and
 * on resume it restarts the data service when the socket is down. It also turns a version-check
 * result into update dialogs, runs manual logout and can fetch exploration zip bundles over Wi-Fi.
 */
package com.norvobex;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.sylevel.swipebacklayout.lib.app.SwipeBackActivity;
import com.norvobex.activity.WelcomeActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.MyAppalication;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatApplyBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.SucVersionBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.manager.HeartBeatManager;
import com.norvobex.manager.MessageManager;
import com.norvobex.manager.SocketManager;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.DoUpdateNumCountRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.net.service.ExplorationService;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Subclasses must implement onReceiverMessage and sharedSuccessful. They may override
 * doClickForcedUpdateAPKCancleBtn and nextAct, which do nothing here.
 */
public abstract class AbsSocketActivity extends SwipeBackActivity {
    private static final String TAG = "AbsSocketActivity";

    /**
     * The forced-logout dialog. It is created only while this is null and reset to null only in
     * its OK handler, so an existing dialog blocks any new one.
     */
    private DialogDoubleAsk tDialog = null;
    /**
     * The update dialog. It is replaced on each showForcedUpdateAPK call, dismissed on pause and
     * read by getUpdateDialogShowing.
     */
    private DialogDoubleAsk version_new = null;
    /**
     * Static, so it holds the most recently created instance that passed the task-root check. The
     * version flow uses it for preference access.
     */
    private static Context mContext = null;
    /**
     * The manual-logout confirmation, distinct from tDialog only by letter case; onDestroy
     * dismisses both.
     */
    private DialogDoubleAsk tdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The activity is added to the app's list before the check below, so even an instance that
        // finishes at once is added.
        MyAppalication.getInstance().addActivity(this);
		// A launcher start (MAIN action plus LAUNCHER category) into a task that already has a
		// root makes this instance finish immediately, returning before mContext is set or the
		// receiver is registered.
		if (!isTaskRoot()) {
			if (getIntent() != null) {
				String action = getIntent().getAction();
				if (getIntent()
						.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
        mContext = this;
        // onReceive never checks the action, so all five actions take the same path. Only intents
        // sent through LocalBroadcastManager arrive here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvobex.check_user");
        filter.addAction("com.norvobex.parse_contact");
        filter.addAction("com.norvobex.response");
        filter.addAction("com.norvobex.no.connect");
        filter.addAction("com.norvobex.socket.exception");
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; the dialogs are dismissed after it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (tDialog != null) {
            tDialog.dismiss();
        }
        if (tdialog != null) {
            tdialog.dismiss();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to any subclass screen reloads the user cache when it
        // is empty and rechecks the socket.
        toCheckUserId();
        // socket未连接时重启服务并重新连接
            if (!SocketManager.getInstance().isSocketConnect()) {
                Log.e("TAG", "Socket连接异常重启");
                PerpareDataService.restartService(getApplicationContext());
                SocketManager.getInstance().onMsgServerDisconn();
            }else {
                Log.e("TAG", "Socket连接正常");
            }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a stop, onRestart and then onResume both call this. The second call does nothing
        // once ConsUtil.user_id is filled.
        toCheckUserId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the update dialog. It reappears only when showForcedUpdateAPK
        // runs again.
        if (version_new != null) {
            version_new.dismiss();
        }
    }

    /**
     * Acts only when ConsUtil.user_id is null or empty. A stored id is copied in even when the
     * database has no row for it, while name and image change only when a row exists. With no
     * stored id, nothing changes.
     */
    private void toCheckUserId() {
        if (ConsUtil.user_id == null || ConsUtil.user_id.length() == 0) {
            String userid = SharedPreferencesUtil.getInstance(
                    getApplicationContext()).getUserId();
            if (userid != null) {
                UserBean userbean = DBUtil.getUserBeanByUserId(
                        getApplicationContext(), userid);
                ConsUtil.user_id = userid;
                Log.e("AbsSocketActivity", "userId在这里错了吗？");
                if (userbean != null) {
                    ConsUtil.user_image = userbean.imgUrl;
                    ConsUtil.user_name = userbean.username;
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null) {
                // Intents with no "message" extra skip the operation check and go straight to
                // onReceiverMessage.
                Packet pack = (Packet) data.getSerializableExtra("message");
                if (pack != null) {
                    Log.e("AbsSocketActivity", "message="+pack.getOperation());
                    // This packet never reaches onReceiverMessage, because the branch returns. The
                    // user id is removed from preferences before the dialog is shown.
                    if (pack.getOperation() == 1011) {
                        //踢掉登录了
                        Intent intent = new Intent(context, PerpareDataService.class);
                        intent.setAction(ConsUtil.PerparedataService);
                        context.stopService(intent);
                        SharedPreferencesUtil.getInstance(AbsSocketActivity.this).removeUserId();
                        // Any exception from building or showing the dialog is printed and
                        // dropped.
                        try {
                            showExitLogOutDialog(AbsSocketActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                onReceiverMessage(data);
            }
        }
    };

    /**
     * Receives every non-null intent from the receiver, on the main thread, except the 1011
     * packets handled above.
     */
    public abstract void onReceiverMessage(Intent data);

    /**
     * This class never calls it; each subclass supplies its own handling.
     */
    public abstract void sharedSuccessful(Intent data);

    /**
     * 获取更新版本
     */
    public boolean getVersionBySocketResult(SucVersionBean result) {
        // Returns true whenever result_code is 1, after showing exactly one dialog; returns false
        // for a null result or any other code. For example, if the installed version text is "17"
        // and the server sends "17", the versions match and the latest-version message is shown.
        // If the server sends "18", the status field decides the dialog.
        Log.e("TAG", " 版本更新结果");
        if (result != null) {
            if (1 == (result.result_code)) {
                // The server version (version.version) is compared as text against the installed
                // app version turned into a string.
                if (result.version != null && !("" + PhoneInfo.getAppVersion(getApplicationContext())).equals(result.version.version)) {
                    // Status "1" opens the update dialog with isForce false (optional), and "2"
                    // with isForce true (forced). Either status is saved to preferences first.
                    if ("1".equals(result.version.statue)) {
                        SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(result.version.statue);
                        showForcedUpdateAPK(this, result.version.version_xplain, result.version.url,false);
                        return true;
                    } else if ("2".equals(result.version.statue)) {
                        SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(result.version.statue);
                        showForcedUpdateAPK(this, result.version.version_xplain, result.version.url,true);
                        return true;
                    }else {
                        // Any other status, including null, clears the saved status and reports
                        // the latest version even though the version strings differ.
                        SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(null);
                        showNewVerison(this);
                        return true;
                    }
                } else {
                    // Reached when the versions match or version is null; the saved status is
                    // cleared.
                    SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(null);
                    showNewVerison(this);
                    return true;
                }

            } else {
                // Code 0 only logs in debug mode. Every other non-1 code falls through to the
                // final return false.
                if (0 == result.result_code) {
                    if (SiXinLog.debug) {
                        SiXinLog.SystemOut("获取版本更新失败" + "   result_code=1");
                    }
                    return false;
                }
            }
        } else {
            if (SiXinLog.debug) {
                SiXinLog.SystemOut("获取版本更新失败" + "   result==null");
            }
            return false;
        }
        return false;
    }

    //退出登录后，不会删除任何历史数据
    public void showExitDialogs(final Activity context) {
        // On OK: clears the cached id and image, sends a bodiless 1004 packet and deletes the H5
        // inspector directory. It then stops the heartbeat, clears all notifications, marks chats
        // failed, removes the stored id, sets the cleanup flags and opens the login screen.
        tdialog = new DialogDoubleAsk(context, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                ConsUtil.user_id = "";
                ConsUtil.user_image = null;
                //发送退出登录的消息给服务器
                String msgId = UUID.randomUUID().toString();
                // The same random msgId goes into the packet and into sendMessage, so the queued
                // message and the packet share one id.
                byte[] bytes = ProtocolControlor.packet2BytesNoBody(
                        1004,
                        ConsUtil.health_chat_id, msgId);
                // The logout packet is queued before the heartbeat is cancelled below.
                MessageManager.getInstance().sendMessage(bytes, msgId, System.currentTimeMillis());
                File file = new File(ConsUtil.dir_data_h5_inspector);
                if (file.exists()) {
                    FileUtils.deleteDir(file);
                }

                HeartBeatManager.getInstance().cancelHeartBeat();
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                DBUtil.updateChatStatusFail(getApplicationContext());
                SharedPreferencesUtil.getInstance(context).removeUserId();
                ConsUtil.isCanCleanActivity = true;
                SiXinApplication.canBeStopServeice = true;
                SiXinApplication.LoginDesktop = false;
                Intent intent = new Intent();
                intent.setClass(context, SparrowloginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onClickCancel() {
            }
        });
        tdialog.setTitleText("退出登录后，不会删除任何历史数据，您可切换其他用户使用！");
        tdialog.setOKText("退出");
        tdialog.setCancelText("取消");
        tdialog.show();
    }

    //收到被别人挤掉显示对话框
    public void showExitLogOutDialog(final Activity context) {
        // A new dialog is built only when tDialog is null. One that exists but is hidden blocks
        // creation, and nothing is shown.
        if (tDialog == null || !tDialog.isShowing()) {
            Log.e("AbsSocketActivity","AbsSocketActivity显示dialog框");
            if (tDialog == null && context != null) {
                tDialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
                    @Override
                    public void onClickOk() {
                        // On OK: marks chats failed, drops the stored id and the chat and org ids,
                        // sets the cleanup flags, opens WelcomeActivity in a cleared task and
                        // finishes this screen.
                        DBUtil.updateChatStatusFail(getApplicationContext());
                        SharedPreferencesUtil.getInstance(context).removeUserId();
                        ConsUtil.user_id = null;
                        ConsUtil.health_chat_id = null;
                        ConsUtil.health_org_id = null;
                        ConsUtil.isCanCleanActivity = true;
                        SiXinApplication.canBeStopServeice = true;
                        Intent intent = new Intent();
                        intent.setClass(context, WelcomeActivity.class);
                        /**
                         * FLAG_ACTIVITY_CLEAR_TASK
                         * 启动前清空目标Activity所在任务栈中的所有Activity
                         */
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        // Resetting to null lets a later 1011 packet build a fresh dialog.
                        tDialog = null;
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                tDialog.setSingleStyle();
                tDialog.setOKText("确定");
                tDialog.setCancelText("取消");
                // The title puts the current time, formatted by ConsUtil.getTimeshow, between two
                // string resources.
                tDialog.setTitleText(getString(R.string.exit_logout_message1) + ConsUtil.getTimeshow("" + System.currentTimeMillis(), true) + getString(R.string.exit_logout_message2));
                tDialog.setCancelable(false);
                tDialog.show();
            }
        }
    }

    /**
     * 强制升级是否显示
     */
    public boolean getUpdateDialogShowing(){
        // Returns false when no update dialog has been created yet.
        if(version_new!=null){
            return version_new.isShowing();
        }else{
            return false;
        }
    }

    // 显示对话框，有确定按钮或者取消按钮
    public void showForcedUpdateAPK(final Activity context, String content, final String url,final boolean isForce) {
        try {
            // Any earlier update dialog is closed first, so at most one exists at a time.
            if (version_new != null) {
                version_new.dismiss();
                version_new = null;
            }
            version_new = new DialogDoubleAsk(context, new OnDialogDoubleClickListener() {
                @Override
                public void onClickOk() {
                    // On OK, the saved status is cleared and the url opens through an ACTION_VIEW
                    // intent. doUpdateNumCount runs only if startActivity succeeds; otherwise a
                    // toast shows the url. This handler leaves the dialog open.
                    SharedPreferencesUtil.getInstance(mContext).putUpdateApkStatus(null);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                        doUpdateNumCount();
                    } catch (Exception e) {
                        Toast.makeText(AbsSocketActivity.this, "下载地址异常:" + url, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onClickCancel() {
                    // The hook runs first for both kinds. Optional: dismiss, then nextAct. Forced:
                    // remove the stored id and password, then doExitApk.
                    doClickForcedUpdateAPKCancleBtn(isForce);
                    if(!isForce){
                        version_new.dismiss();
                        nextAct();
                    }else{
                        SharedPreferencesUtil.getInstance(mContext).removeUserId();
                        SharedPreferencesUtil.getInstance(mContext).putLoginPwd(null);
                        doExitApk(AbsSocketActivity.this);
                    }
                }
            });
            version_new.setNewVTextVisable();
            version_new.setOKText("马上更新");
            // Forced updates label cancel as exit and turn off cancel-on-back; optional ones keep
            // both.
            if(isForce){
                version_new.setCancelText("退出");
                version_new.setCancelable(false);
            }else{
                version_new.setCancelText("稍后再说");
                version_new.setCancelable(true);
            }
            // content is HTML, rendered through Html.fromHtml before display.
            version_new.setTitleText(Html.fromHtml(content));
            version_new.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //更新数量
    private void doUpdateNumCount() {
        // Posts a count request with "1" after the download link opens. All three callbacks ignore
        // the response.
        DoUpdateNumCountRequest request = new DoUpdateNumCountRequest("1");
        RequestManager.getInstance().sendRequest(
                request.withResponse(new Request.Response(ChatApplyBean.class, new AppCallback<ChatApplyBean>() {
            @Override
            public void callback(ChatApplyBean bean) {

            }

            @Override
            public void callbackString(String s) {
            }

            @Override
            public void onError(Exception ex) {

            }

        })));
    }

    /**
     * Called before either cancel branch runs; empty by default.
     */
    public void doClickForcedUpdateAPKCancleBtn(boolean isForce) {

    }
    /**
     * Called after an optional update is dismissed; empty by default.
     */
    public void nextAct(){

    }

    /**
     * Marks chats failed and sets canBeStopServeice to false, where both logout paths set it to
     * true. It then opens MainActivity with clean=true and CLEAR_TOP, and finishes.
     */
    public void doExitApk(final Activity context) {
        DBUtil.updateChatStatusFail(getApplicationContext());
        ConsUtil.isCanCleanActivity = true;
        SiXinApplication.canBeStopServeice = false;

        Intent intent = new Intent();
        intent.putExtra("clean", true);
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 显示提示信息
     */
    protected void showNewVerison(Activity context) {
        // The context argument is ignored; the message always uses this activity.
        CordovaUtils.ShowMessageDialog(this, 1, "已是最新版本!");
    }

    /**
     * 下载更新版本资源包
     */
    public void downExplorationZip() {
        // Without a logged-in user id nothing is requested.
        if(ConsUtil.user_id==null||"".equals(ConsUtil.user_id))return;
        ExplorationService service = new ExplorationService();
        // The request is sent with an empty parameter map and no loading view.
        Map<String, String> map = new HashMap<>();

        service.setLoadingView(null);
        service.getMessageList(
                getApplicationContext(),
                map,
                new AppCallback<HealthHomePageBean>() {

                    @Override
                    public void callback(HealthHomePageBean bean) {
                        // Downloads run only when code is "0" and the device is on Wi-Fi, one call
                        // per entry in data.apps. A missing data or apps field throws, and the
                        // exception is printed.
                        try {
                            if ("0".equals(bean.code)) {
                                if (NetUtil.isWifi(getApplicationContext())) {
                                    for (int i = 0; i < bean.data.apps.size(); i++) {
                                        DownZipUtils.downloaderZip(
                                                bean.data.apps.get(i),
                                                getApplicationContext(), null, 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void callbackString(String s) {
                        // The raw response text is saved together with the current time as the
                        // last update time.
                        SharedPreferencesUtil
                                .getInstance(getApplicationContext())
                                .saveExplorationUpdateTime(
                                        System.currentTimeMillis());
                        SharedPreferencesUtil
                                .getInstance(getApplicationContext())
                                .saveExplorationData(s);
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                });
    }

}
