/*
 * Lets the web page pick one or several contacts. execute opens the contact search screen in
 * single or multiple mode and keeps the callback. onActivityResult turns the returned extras into
 * a success string or an error, so execute must have stored the context before the result arrives.
 */
package com.norvobex.plugins;

import android.content.Intent;

import com.norvobex.activity.ContantsSearchActivity;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能介绍：选择联系人
 */
public class ContactsSearchPlugin extends CordovaPlugin{
    //获取联系人
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Both actions use request code 11 and differ only in the tab_type extra; passing this
        // plugin to startActivityForResult makes Cordova deliver the result to its
        // onActivityResult.
        if (action.equals("getContact")){
            this.callbackContext = callbackContext;
            Intent intent = new Intent(cordova.getActivity(), ContantsSearchActivity.class);
            intent.putExtra("tab_type", ConsUtil.d_tab_type_f6);
            cordova.startActivityForResult((CordovaPlugin) this, intent, 11);
        } else if (action.equals("getContacts")){
            this.callbackContext = callbackContext;
            Intent intent = new Intent(cordova.getActivity(), ContantsSearchActivity.class);
            intent.putExtra("tab_type", ConsUtil.d_tab_type_f7);
            cordova.startActivityForResult((CordovaPlugin) this, intent, 11);
        }else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The check is on resultCode, not requestCode, so only a screen that finishes with result
        // code 11 gets an answer; any other result leaves the callback pending.
        if (resultCode==11){
            if (intent!=null){
                ArrayList<String> users = intent.getStringArrayListExtra("users");
                String user = intent.getStringExtra("user");
                // The list takes precedence over "user". Entries equal to "cancel" are dropped and
                // if none remain no callback is sent; e.g. ["a","cancel"] answers with the string
                // ["a"].
                if (users!=null){
                    JSONArray jsonArray = new JSONArray();
                    for (String str: users) {
                        if (!str.equals("cancel")) {
                            jsonArray.put(str);
                        }
                    }
                    if (jsonArray.length()!=0) {
                        callbackContext.success(jsonArray.toString());
                    }
                }else if (user!=null){
                    callbackContext.success(user);
                }else {
                    callbackContext.error("error:users is null");
                }
            }else {
                callbackContext.error("error:intent is null");
            }
        }
    }
}
