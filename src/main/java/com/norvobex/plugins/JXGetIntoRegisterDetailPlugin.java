/*
 * Opens the registration detail screen for an id sent by the web layer. It reports success right
 * after starting the screen, and other actions go to SXPlugin.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.activity.activity_II.SparrowGuahaoDetailActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有一个参数，无返回
 */
public class JXGetIntoRegisterDetailPlugin extends SXPlugin {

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
        JXGetIntoRegisterDetailPlugin.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity  = cordova.getActivity();
        cordovaContest = new CordovaContest();
        if ("getIntoRegisterDetail".equals(action)) {
            // The first argument is a JSON string such as {"id":"42"}, from which "42" is passed
            // on. A missing "id" key throws JSONException out of execute.
            String arr = args.getString(0);
            JSONObject jb = new JSONObject(arr);
            String id = jb.getString("id");
            SparrowGuahaoDetailActivity.start(activity,id);
            sendPluginSucces(activity,callbackContext);
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }
}
