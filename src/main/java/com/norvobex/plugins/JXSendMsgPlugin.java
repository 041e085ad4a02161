/*
 * Handles "sendToOrgMsg" by reading "systemtype" and "tjnumber" from a JSON string argument. It
 * packs them with the institution and chat ids into a command 1008 packet and hands the bytes to
 * the shared MessageManager. Other actions go to the parent plugin, and the static callback
 * context is replaced on every call.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.manager.MessageManager;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;

import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXSendMsgPlugin extends SXPlugin {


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
        if ("sendToOrgMsg".equals(action)) {
            String string = args.getString(0);

            JSONObject jsonObject=new JSONObject(string);
            String systemtype=jsonObject.getString("systemtype");
            String tjnumber=jsonObject.getString("tjnumber");

            // A fresh random id is made on each call, and the same id goes both into the packet
            // and to sendMessage.
            String msgid = UUID.randomUUID().toString();
            // 1008: message command type
            byte[] cmdchat = ProtocolControlor.packet2Bytes(
                    1008,
                    tjnumber, ConsUtil.health_org_id,
                    ConsUtil.health_chat_id, System.currentTimeMillis(),
                    systemtype, msgid);
            // The clock is read again here, so this time can be a few milliseconds later than the
            // one inside the packet.
            MessageManager.getInstance().sendMessage(cmdchat, msgid,
                    System.currentTimeMillis());

            // Success is reported as soon as sendMessage returns; no reply is awaited.
            SXPlugin.sendPluginSucces(activity,callbackContext);
            result=true;
        }else {
            result=super.execute(action, args, callbackContext);
        }

        return result;
    }

}
