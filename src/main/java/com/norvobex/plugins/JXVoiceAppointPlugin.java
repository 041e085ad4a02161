/*
 * Handles "getVoiceAppoint" by reading an "id" from a JSON string argument, opening the voice
 * appointment detail screen for it, and then reporting success. Unlike the other plugins here, it
 * extends CordovaPlugin directly, so other actions fall to Cordova's base execute, which reports
 * them as not handled. It also has helpers that turn a Data record into a Doctor and open the chat
 * screen with a doctor attached. Both helpers rely on the activity field, which only execute sets.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowVoiceYuyueDetailActivity;
import com.norvobex.bean.Data;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXVoiceAppointPlugin extends CordovaPlugin {
    private String date;
    String startTime;
    private CordovaResCode cordovaResCode;
    private Activity activity;
    private CordovaContest cordovaContest;
    public static CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Assigns the static field, so the context from the latest call replaces any earlier one.
        this.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest=new CordovaContest();
        boolean result=false;
        if ("getVoiceAppoint".equals(action)) {
            String string = args.getString(0);

            JSONObject jsonObject=new JSONObject(string);
            String id=jsonObject.getString("id");

            // The id is passed through unchanged; success is sent right after the start call, not
            // when the screen closes.
            SparrowVoiceYuyueDetailActivity.start(activity, id);
            SXPlugin.sendPluginSucces(activity,callbackContext);
            result=true;
        }else {
            result=super.execute(action, args, callbackContext);
        }

        return result;
    }

    /**
     * Copies nine fields from Data into a new Doctor, mapping differently named fields such as
     * fullName to fullname and communicationId to accid.
     */
    private Doctor makeDoctorBean(Data data) {

        Doctor bean1 = new Doctor();
        bean1.fullname = data.fullName;
        bean1.accid = data.communicationId;
        bean1.departmentname = data.departmentName;
        bean1.userLogo = data.userLogo;
        bean1.latitude = data.latitude;
        bean1.longitude = data.longitude;
        bean1.experience=data.experience;
        bean1.hospitaladdress=data.hospitalAddress;
        bean1.skilful=data.skilful;
        return bean1;
    }
    /**
     *
     * @param groupname
     * @param groupid
     * @param grouptype
     * @param image
     * @param notread
     * @param isreturnmain
     *            是否返回到主界面
     * @param d
     * @param count
     * @param monitor
     */
    public void turnToChatActivity(String groupname, String groupid,
                                   String grouptype, String image, int notread, boolean isreturnmain, Doctor d, int count, String monitor) {

        // activity is set only in execute, so this method needs execute to have run first.
        Intent intent = new Intent(activity, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", d);
        intent.putExtra("isSend", count);
        intent.putExtra("monitor", monitor);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


}
