/*
 * Lets the web page store, read and remove string values by key in the shared SchemeCache simple
 * cache. Each action reads args[0] as JSON text (not a JSON object) holding "key", plus "value"
 * when adding. It parses that text, calls the cache and replies through the callback, with a plain
 * success for add and delete and the stored string for get. Unknown actions go to the base class.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.util.Log;

import com.norvobex.utile.SchemeCache;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//网页数据缓存
public class WebDataCachePlugin extends CordovaPlugin {
    public static String TAG = "WebDataCachePlugin";

    private Activity activity;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flg = true;
        activity = this.cordova.getActivity();
        Log.e(TAG, "添加数据" + args.toString());
        Log.e("TAG", " 返回类型" + action);
        if (action.equals("addDataToCache")) {
            //添加缓存
            String innerMessage = args.getString(0);
            // args[0] must be valid JSON text with the needed fields; otherwise a JSONException
            // propagates out of execute and no callback is sent.
            JSONObject addContent = new JSONObject(innerMessage);
            String key = addContent.getString("key");
            String value = addContent.getString("value");
            SchemeCache.getSimpleCache().put(key,value);
            callbackContext.success();

        } else if (action.equals("getDataFromCache")) {
            //获取缓存
            String innerMessage = args.getString(0);
            JSONObject getContent = new JSONObject(innerMessage);
            String key = getContent.getString("key");
            String values = SchemeCache.getSimpleCache().get(key);
            Log.e("TAG",values+"返回数据");
            // A missing key is reported as an empty string, so the page cannot tell an absent
            // entry from a stored empty value.
            if (values == null){
                callbackContext.success("");
            }else {
                callbackContext.success(values);
            }
        } else if (action.equals("deleteDataFromCache")) {
            //根据key删除数据
            String innerMessage = args.getString(0);
            JSONObject deleteContet = new JSONObject(innerMessage);
            String key = deleteContet.getString("key");
            // The reply is success whether or not the key existed.
            SchemeCache.getSimpleCache().delekey(key);
            callbackContext.success();
        } else {
            flg = super.execute(action, args, callbackContext);
        }
        return flg;
    }
}
