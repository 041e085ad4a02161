/*
 * Routes navigation commands from the web page. It can open another bundled web app looked up by
 * typeId, close the current page after a delay, set the right navigation button text, or start
 * native device, ECG, blood-pressure, health-report and device-list screens. Each call overwrites
 * the activity field and a static callback field shared by all instances. For "getIntoOtherWebApp"
 * it records the caller's class name, builds a page-plus-query prefix and hands it to
 * IntentWebvie, which chooses the launch helper from that class name. None of the actions here
 * send a success or error result back.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norvobex.activity.CordovaWebViewActivityType;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.SparrowBloodPressureListActivity;
import com.norvobex.activity.activity_II.adapter.HealthRecordsActivity;
import com.norvobex.activity.activity_II.test.DeviceListActivity;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class setShowsPullToRefresh extends CordovaPlugin {
    /**
     * Static and overwritten by every execute call, so only the most recent call's callback is
     * reachable from other code.
     */
    public static CallbackContext callbackContext;
    public static String TAG = "BagFromWebPlugin";
    private Activity activity;

    public String activityName;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flg = true;
        activity = this.cordova.getActivity();
        this.callbackContext = callbackContext;

        Log.e("TAG", action + "<========");
        if (action.equals("getIntoOtherWebApp")) {
            //跳转到某个新app
            activityName = activity.getLocalClassName();
            String innerMessage = args.getString(0);
            Log.e("TAG", "页面信息：" + args.toString());
            Log.e("TAG", "跳转信息：" + innerMessage);

            JSONObject main_obj = new JSONObject(innerMessage);
            // getInt throws JSONException if typeId is missing or not numeric; this action needs a
            // number, while getIntoDeviceVc reads typeId as a string.
            int typeId = main_obj.getInt("typeId");

            // appendUrl is required; if it is absent, getString throws before any navigation
            // happens.
            String appendUrl = main_obj.getString("appendUrl");
            String indexName = "index.html";
            // Both branches do the same thing: indexName is optional, and if it is missing the
            // exception is only printed and "index.html" is kept.
            if (TextUtils.isEmpty(appendUrl)) {
                try {
                    indexName = main_obj.getString("indexName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    indexName = main_obj.getString("indexName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty indexName also falls back to the default page.
            if (TextUtils.isEmpty(indexName)){
               indexName = "index.html";
            }

            Log.e("TAG", "indexName:" + indexName + "--appendUrl" + appendUrl + "==typeId:" + typeId);
            // Example: indexName "index.html" and appendUrl "?id=3" give "index.html?id=3".
            // Because indexName is never empty here, the string passed on is never empty either.
            appendUrl = indexName + appendUrl;
            IntentWebvie(typeId, appendUrl);

        } else if (action.equals("popWebApp")) {
            //关闭当前app
            goMain();
        } else {
            if (action.equals("addRightItemForNav")) {
                //添加右边按钮
                String innerMessage = args.getString(0);
                JSONObject bt_obj = new JSONObject(innerMessage);
                // The cast requires the hosting activity to be a CordovaWebViewActivityType; any
                // other host throws ClassCastException.
                String name = bt_obj.getString("name");
                ((CordovaWebViewActivityType) activity).setRightname(name);
            } else if (action.equals("getIntoDeviceVc")) {
                //跳转到设备页面
                String innerMessage = args.getString(0);
                JSONObject main_obj = new JSONObject(innerMessage);
                String typeId = main_obj.getString("typeId");
                // "0" opens BluetoothConnActivity2 and "1" opens ECGActivity; any other value does
                // nothing and execute still returns true.
                if (typeId.equals("0")) {
                    Intent intent =  new Intent(activity, BluetoothConnActivity2.class);
                    activity.startActivity(intent);
                } else if (typeId.equals("1")) {
                    Intent intent = new Intent(activity, ECGActivity.class);
                    activity.startActivity(intent);
                }

            } else if ("getIntoBloodPressureRecordListVc".equals(action)) {
                SparrowBloodPressureListActivity.start(activity);
            } else if ("getIntoHealthReportVc".equals(action)) {
                /*跳转自健管理页面*/
                HealthRecordsActivity.start(activity);
            } else if ("getIntoHealthEcg".equals(action)){
                /*跳转设备列表页面*/
                Intent intent = new Intent(activity, DeviceListActivity.class);
                activity.startActivity(intent);
            } else {
                // Reached only for actions none of the branches above recognise; the base class
                // returns false for them.
                flg = super.execute(action, args, callbackContext);
            }
        }
        return flg;
    }


    /**
     * Delay in milliseconds that goMain waits before finishing the activity.
     */
    public static final int COLSDIME = 1500;

    /**
     * 关闭当前页面
     */
    private Handler handler = new Handler() {
        // Ignores the message content and finishes whichever activity the latest execute call
        // stored. The Handler is bound to the Looper of the thread that creates the plugin.
        @Override
        public void handleMessage(Message msg) {
            activity.finish();
        }
    };

    /**
     * 延迟关闭当前页面
     */
    private void goMain() {
        if (handler != null) {
            //关闭当前app
            handler.postDelayed(new Runnable() {

                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }, COLSDIME);
        }
    }

    /**
     * Looks up the app for the given type, restores the "commonBean" object saved in
     * SharedPreferences and opens the app through intentWebviewtype, without rewriting the URL.
     */
    private void IntentWebview(int type) {
        ExplorationAppsBean bean = ZipJsonUtils.getAppByType(type, activity);

        Log.e("TAG", "跳转页面信息：" + bean.toString());
        // 跳转到相应的webview中
        ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean");
        IntentWebviewUtil.intentWebviewtype(activity, bean, commonBean);
    }

    private void IntentWebvie(int type, String appendUrl) {
        ExplorationAppsBean bean = ZipJsonUtils.getAppByType(type, activity);

        if (!TextUtils.isEmpty(appendUrl)) {
            // Replaces every literal "index.html?" in the app URL with the built prefix. Example:
            // "a/index.html?t=1" with "index.html?id=3&" becomes "a/index.html?id=3&t=1". A URL
            // without that text is left unchanged.
            String url = bean.url.replace("index.html?", appendUrl);
            bean.url = url;
            // A call from CordovaWebViewActivity uses intentWebviewtype, and a call from any other
            // activity uses intentWebview. Both receive the "commonBean" object restored from
            // SharedPreferences.
            if ("com.norvobex.activity.CordovaWebViewActivity".equals(activityName)) {
                ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean");
                IntentWebviewUtil.intentWebviewtype(activity, bean, commonBean);
            } else {
                ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean");
                IntentWebviewUtil.intentWebview(activity, bean, commonBean);
            }
        } else {
            // Same helper choice as above, but the app's stored URL is kept as it is.
            if ("com.norvobex.activity.CordovaWebViewActivity".equals(activityName)) {
                ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean");
                IntentWebviewUtil.intentWebviewtype(activity, bean, commonBean);
            } else {
                ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean");
                IntentWebviewUtil.intentWebview(activity, bean, commonBean);
            }
        }

    }
}
