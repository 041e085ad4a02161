/*
 * Opens a one-to-one chat with a doctor for the Cordova web layer, using doctor data that is
 * passed in whole. execute parses the first argument as doctor JSON with Gson and maps it through
 * doChangeBean into a contact record that DBUtil saves. turnToChatActivity then starts
 * ChatMessageActivity with the doctor's name, communication id and logo as extras. A doctor with a
 * reportId gets send mode 2 and a JSON payload, and any other doctor gets mode 1 and an empty
 * payload. Success goes back to JavaScript as soon as the activity is started.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与后台对接的接口 ， 进入的为普通聊天室
 */
public class JXConsultDoctorPlugin extends CordovaPlugin {

    private Activity activity;
    /**
     * Static, so it holds the context of the latest execute call and is shared by every instance;
     * each call overwrites it.
     */
    public static CallbackContext callbackContext;
    private CordovaResCode cordovaResCode;
    private final static String TAG = "JXConsultDoctorPlugin";
    private CordovaContest cordovaContest;//成功失败的回调

    /**
     * Copies only the fields the contact store needs: fullname becomes realname, communicationid
     * becomes communicationId and departmentname becomes orgName.
     */
    private UpdateUserBean doChangeBean(Doctor doctor) {
        UpdateUserBean bean = new UpdateUserBean();
        bean.username = doctor.username;
        bean.realname = doctor.fullname;
        bean.sex = doctor.sex;
        bean.communicationId = doctor.communicationid;
        bean.orgName = doctor.departmentname;
        bean.smallImageUrl = doctor.userLogo;
        return bean;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JXConsultDoctorPlugin.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest = new CordovaContest();
        // Any other action is passed to the base CordovaPlugin, which by default returns false, so
        // the bridge reports it as not handled.
        if ("getIntoDoctorChat".equals(action)) {
            String arr = args.getString(0);
            Gson gson = new Gson();
            Doctor doctor = gson.fromJson(arr, Doctor.class);
            UpdateUserBean bean = doChangeBean(doctor);
            DBUtil.insertContact(activity, bean);
            // Example: a doctor JSON with "reportId":"R1" leads to mode 2 with monitor payload
            // {"userPhone":<ConsUtil.user_id>,"reportId":"R1"}. A missing or empty reportId leads
            // to mode 1 and "".
            if(!TextUtils.isEmpty(doctor.reportId))
            {
                JSONObject jb = new JSONObject();
                jb.put("userPhone",ConsUtil.user_id);
                jb.put("reportId",doctor.reportId);
                turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,2,jb.toString());
            }else {
                turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor,1,"");
            }
            SXPlugin.sendPluginSucces(activity, callbackContext);
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }

    /**
     * Packs the values into named extras for ChatMessageActivity. The whole Doctor object goes in
     * as "doctor", send goes in as "isSend" and the payload goes in as "monitor".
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
        intent.putExtra("isSend",send);
        intent.putExtra("monitor",jb);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
