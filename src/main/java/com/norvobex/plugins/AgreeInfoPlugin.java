/*
 * Handles the web page's "agreeInfo" call by leaving the current screen. It either opens device
 * binding with the stored equipment value, or finishes and records the agreement in the shared
 * ConsUtil flag. Other actions go to SXPlugin.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.activity_II.BindDevicesActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class AgreeInfoPlugin extends SXPlugin {
    //声明一个公共的CallbackContext对象
    public static CallbackContext callbackContext;
    //提示 参考类
    private CordovaResCode cordovaResCode;
    private Activity activity;
    //参数判断 工具类
    private CordovaContest cordovaContest;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The field is static, so this assignment replaces the context seen by every instance and
        // holds only the latest call's context.
        this.callbackContext = callbackContext;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest = new CordovaContest();
        if (action.equals("agreeInfo")) {
            // The global bind flag decides the branch, and the hosting activity is finished in
            // both branches.
            if(ConsUtil.isBindDevice){
                Intent mIntent = new Intent(activity, BindDevicesActivity.class);
                mIntent.putExtra("eq",ConsUtil.equipment);
                activity.startActivity(mIntent);
                activity.finish();
            }else {
                activity.finish();
                // finish() only schedules the close, so the flag is still written after it is
                // requested.
                ConsUtil.isAgreeInfo=true;
            }
        }else{
            // Any action other than "agreeInfo" is answered by SXPlugin, and its result is
            // returned here.
            return super.execute(action, args, callbackContext);
        }
        return true;

    }
}
