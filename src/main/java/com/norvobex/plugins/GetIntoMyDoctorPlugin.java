/*
 * Opens a chat with the user's followed doctor on "getIntoMyDoctror". It requests the follow data
 * for ConsUtil.user_id behind a loading dialog, and when the code is "0" and a doctor with a full
 * name is present, it starts ChatMessageActivity for that doctor and reports success. Failures
 * answer the caller with an error message. The callbacks use the context passed to this call
 * rather than the static field, so a later call cannot redirect an earlier answer.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.bean.Data;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class GetIntoMyDoctorPlugin extends CordovaPlugin {
    //声明一个公共的CallbackContext对象
    public static CallbackContext callbackContext;
    //提示 参考类
    private CordovaResCode cordovaResCode;
    private Activity activity;
    //参数判断 工具类
    private CordovaContest cordovaContest;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mcallbackContext) throws JSONException {
        // Static, so it holds only the latest call's context; the request callbacks below use
        // mcallbackContext instead.
        callbackContext = mcallbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest = new CordovaContest();
        // The request is asynchronous, so execute returns true at once and the callback answers
        // later.
        if ("getIntoMyDoctror".equals(action)){
            RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {

                @Override
                public void callback(MyFollowBean myFollowBean) {
                    if ("0".equals(myFollowBean.code)){
                        // A "0" code with no doctor, or with a null or empty full name, sends
                        // nothing to the callback.
                        if (myFollowBean.data.doctor != null &&  myFollowBean.data.doctor.fullname != null && !"".equals(myFollowBean.data.doctor.fullname)){
                            Doctor doctor = myFollowBean.data.doctor;
                            // Uses the doctor's accid as chat id and userLogo as image, with no
                            // unread count, no return to the main tab, isSend 0 and an empty
                            // monitor string.
                            turnToChatActivity(doctor.fullname, doctor.accid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 0,"");
                            SXPlugin.sendPluginSucces(activity,mcallbackContext);
                        }
                    }else {
                        // A non-"0" code shows a failure dialog and, like a network error, reports
                        // an error to the callback.
                        CordovaUtils.ShowMessageDialog(activity, 1,"请求医生数据失败");
                        mcallbackContext.error("请求医生数据失败");
                    }
                }

                @Override
                public void callbackString(String result) {

                }

                @Override
                public void onError(Exception ex) {
                    // Request failures report the same message as a non-"0" code but show no
                    // dialog.
                    mcallbackContext.error("请求医生数据失败");
                }
            }), new LoadingDialogImpl(activity, "请稍等..."));
        }else{
            return super.execute(action, args, mcallbackContext);
        }
        return true;

    }

    /**
     * Copies the name, chat id, department, logo, location, experience, hospital address and skill
     * fields of a Data record into a new Doctor; other Doctor fields keep their defaults.
     */
    private Doctor makeDoctorBean(Data data) {
        Doctor doctor = new Doctor();
        doctor.fullname = data.fullName;
        doctor.accid = data.communicationId;
        doctor.departmentname = data.departmentName;
        doctor.userLogo = data.userLogo;
        doctor.latitude = data.latitude;
        doctor.longitude = data.longitude;
        doctor.experience = data.experience;
        doctor.hospitaladdress = data.hospitalAddress;
        doctor.skilful = data.skilful;
        return doctor;
    }
    /**
     * 跳到页面
     *
     * @param groupname
     * @param groupid
     * @param grouptype
     * @param image
     * @param notread
     * @param isreturnmain
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype,
                                   String image, int notread, boolean isreturnmain, Doctor data, int isSend,String  json) {
        // The Doctor goes in as an extra, so it must be Serializable or Parcelable; setFlags
        // replaces any existing flags with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        intent.putExtra("isSend", isSend);
        intent.putExtra("monitor", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
