/*
 * Opens a chat screen for a fixed institution room when the web side calls "pushChat", passing the
 * "msgcontent" text from its JSON argument as the "PluginContent" extra. Any other action goes to
 * the parent plugin's execute. The callback context is kept in a static field that each call
 * overwrites.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.ChatAnencyActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXPushChatPlugin extends SXPlugin {


    private CordovaResCode cordovaResCode;
    private Activity activity;
    private CordovaContest cordovaContest;
    public static CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest=new CordovaContest();
        boolean result=false;

        if ("pushChat".equals(action)) {

            // The first argument is itself a JSON string, so it is parsed again below; a missing
            // argument or a missing "msgcontent" key throws JSONException before any screen opens.
            String string = args.getString(0);

            JSONObject jsonObject=new JSONObject(string);
            String msgcontent=jsonObject.getString("msgcontent");


            Intent intent = new Intent(cordova.getActivity(), ChatAnencyActivity.class);
            intent.putExtra("chatroom_title", "咨询室");
            intent.putExtra("chatroom_id", ConsUtil.health_org_id);
            intent.putExtra("chatroom_type", ConsUtil.gt_institution);
            intent.putExtra("chatroom_image","http://static.example/M00/00/01/wKge71fEuzWAYJVwAAQKeagwKTo.96.jpg");
            intent.putExtra("isreturn_maintab", false);
            intent.putExtra("PluginContent", msgcontent);
            cordova.getActivity().startActivity(intent);
            // Success is sent once the start is requested, without waiting for the chat screen.
            SXPlugin.sendPluginSucces(activity,callbackContext);
            result=true;
        }else {
            result=super.execute(action, args, callbackContext);
        }

        return result;
    }

}
