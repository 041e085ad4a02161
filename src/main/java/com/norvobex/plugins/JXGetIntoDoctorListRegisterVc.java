/*
 * Opens the screen of followed doctors when the web layer calls "getIntoRegisterDoctror". It reads
 * no arguments and reports success right after starting the screen. Other actions go to SXPlugin.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.activity.main.SparrowMyFollowActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 无参， 无返回
 */
public class JXGetIntoDoctorListRegisterVc extends SXPlugin{

    private Activity activity;
    /**
     * Static and overwritten by every execute call, so it holds only the most recent caller's
     * context.
     */
    public static CallbackContext callbackContext;
    private CordovaResCode cordovaResCode;
    private CordovaContest cordovaContest;//成功失败的回调

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JXGetIntoDoctorListRegisterVc.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity  = cordova.getActivity();
        cordovaContest = new CordovaContest();
        // The action text must match what JavaScript sends, spelling included.
        if ("getIntoRegisterDoctror".equals(action)) {
            SparrowMyFollowActivity.start(activity,true);
            sendPluginSucces(activity,callbackContext);
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }
}
