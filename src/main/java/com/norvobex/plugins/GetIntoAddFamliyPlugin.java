package com.norvobex.plugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.activity.activity_II.adapter.AddFamilyH5Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能介绍：获取获取添加家属界面
 */
public class GetIntoAddFamliyPlugin extends CordovaPlugin {

    public static final int COLSDIME = 1500;
    public static String TAG = BagFromWebPlugin.class.getSimpleName();
    //声明一个公共的CallbackContext对象
    public static CallbackContext callbackContext;
    //声明一个Activity对象
    private Activity activity;

    //接受WebView传过来的参数，根据传过来的值 跳转对应到不同的页面
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mcallbackContext) throws JSONException {
        activity = cordova.getActivity();
        callbackContext = mcallbackContext;
        // Every action is logged; only addFamilyMember recreates the activity.
        Log.e("TAG", "GetIntoAddFamliyPlugin页面返回信息：---->" + args.toString());
        if(action.equals("addFamilyMember")) {
            //获取获取添加家属界面
            AddFamilyH5Activity.start(activity);
            // The activity is recreated right after the add-family screen is started, so the
            // calling page reloads; execute runs on the bridge thread, so this goes to the main
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.recreate();
                }
            });
        }
        return action.equals("addFamilyMember") || super.execute(action, args, mcallbackContext);
    }


    public static void recreate(){

    }
    /**
     * 在主线程中运行
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    //刷新页面
                    activity.recreate();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
