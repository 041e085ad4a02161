/*
 * Opens a chat with a doctor who is looked up by id and not passed in whole. execute reads
 * "userId" from the JSON string in the first argument and sends a doctor-detail request through
 * RequestManager while a loading dialog shows. The response callback maps the returned data into a
 * Doctor with makeDoctorBean and passes it to turnToChatActivity, which starts
 * ChatMessageActivity. execute returns true at once, so JavaScript gets its answer later: success
 * after the launch, or an error and a message dialog when the request fails.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDoctorDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与后台对接的接口 ， 进入的为普通聊天室
 */
public class JXDoctorChatMonitorPlugin extends CordovaPlugin {

    private Activity activity;
    /**
     * Static and overwritten by every execute call, so it only ever refers to the most recent
     * caller.
     */
    public static CallbackContext callbackContext;
    private CordovaResCode cordovaResCode;
    private CordovaContest cordovaContest;//成功失败的回调


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JXDoctorChatMonitorPlugin.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest = new CordovaContest();
        if ("getIntoDoctorChat".equals(action)) {
            String arr = args.getString(0);
            // The argument is a JSON string, not a JSON object. If the "userId" key is missing,
            // getString throws JSONException out of execute.
            JSONObject jb = new JSONObject(arr);
            String id = jb.getString("userId");
            // The request carries the current user name and the doctor id, and its third argument
            // is left empty.
            RequestManager.getInstance().sendRequest(new SparrowDoctorDetailRequest(ConsUtil.user_name,
                    id, "").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                @Override
                public void callback(HealthBaseBean health) {
                    // Only code "0" counts as success; any other code, or onError, shows a dialog
                    // and reports an error to the callback.
                    if ("0".equals(health.code)) {
                        Doctor doctor = makeDoctorBean(health.data);
                        // The chat room id is doctor.accid, which makeDoctorBean fills from the
                        // response's communicationId. Send mode 0 and a null payload are passed
                        // in.
                        turnToChatActivity(doctor.fullname, doctor.accid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,0,null);
                        SXPlugin.sendPluginSucces(activity, callbackContext);
                    } else {
                        CordovaUtils.ShowMessageDialog(activity, 1, "请求医生数据失败");
                        callbackContext.error("请求医生数据失败");
                    }
                }

                @Override
                public void callbackString(String originString) {

                }

                @Override
                public void onError(Exception e) {
                    // A transport failure gets the same dialog and error text as a non-"0"
                    // response code.
                    CordovaUtils.ShowMessageDialog(activity, 1, "请求医生数据失败");
                    callbackContext.error("请求医生数据失败");
                }
            }), new LoadingDialogImpl(activity, "请稍等..."));
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }

    // 实体形数据存数据转换
    private Doctor makeDoctorBean(Data data) {
        Doctor doctor = new Doctor();
        doctor.fullname = data.fullName;// 医生真实姓名
        doctor.accid = data.communicationId;// 网易云accid
        doctor.departmentname = data.departmentName;

        doctor.userLogo = data.userLogo;
        doctor.latitude = data.latitude;// 纬度
        doctor.longitude = data.longitude;// 经度
        doctor.experience = data.experience;// 职业经历
        doctor.hospitaladdress = data.hospitalAddress;// 当前所在医院

        doctor.skilful = data.skilful;// 擅长
        return doctor;
    }


    /**
     * Builds the chat Intent from the given values and hands the whole doctor to
     * ChatMessageActivity as the "doctor" extra.
     */
    public void turnToChatActivity(String title, String accid, String chattype, String image, int unreadnum, boolean isreturnmain, Doctor data,int send,String jb) {
        Intent intent;
        intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", title);
        intent.putExtra("chatroom_id", accid);
        intent.putExtra("chatroom_type", chattype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", unreadnum);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
