/*
 * Handles the Cordova action "uploadCase" by opening UploadFileActivity, storing the caller's
 * callback in a static field; any other action is passed to SXPlugin.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.activity_II.UploadFileActivity;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

//案例上传
public class UploadCasePlugin extends SXPlugin {
    /**
     * Static, so one callback is shared by every instance and only the most recent one is kept.
     */
    public static CallbackContext callbackContext;
    private CordovaResCode cordovaResCode;
    private Activity activity;
    private CordovaContest cordovaContest;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callback) throws JSONException {
        // Runs before the action check, so even unhandled actions replace the stored callback.
        this.callbackContext = callback;
        cordovaResCode = new CordovaResCode();
        activity = cordova.getActivity();
        cordovaContest = new CordovaContest();
        if ("uploadCase".equals(action)) {
            Intent intent = new Intent(activity, UploadFileActivity.class);
            activity.startActivity(intent);
            // True tells Cordova the action was handled, though no result is sent on the callback
            // here.
            return true;
        }
        return super.execute(action, args, callback);
    }

}
