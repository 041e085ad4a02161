/*
 * Opens the registration screen when the web layer calls "getIntoRegisteredVc". It reads no
 * arguments and reports success right after starting the screen. Other actions go to SXPlugin.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.activity.activity_II.SparrowRegisterCodeActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 无参数 ， 无返回值
 */
public class JXGetIntoRegisteredPlugin extends SXPlugin{

    private Activity activity;
    /**
     * Static and overwritten by every execute call, so it holds only the latest caller's context.
     */
    public static CallbackContext callbackContext;
    private CordovaResCode cordovaResCode;
    private CordovaContest cordovaContest;//成功失败的回调

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        JXGetIntoRegisteredPlugin.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity  = cordova.getActivity();
        cordovaContest = new CordovaContest();
        if ("getIntoRegisteredVc".equals(action)) {
            SparrowRegisterCodeActivity.start(activity);
            // Success is sent as soon as the activity is started, not when the user finishes on
            // that screen.
            sendPluginSucces(activity,callbackContext);
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }
}
