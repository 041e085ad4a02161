/*
 * Serves navigation requests from the web layer: opening another bundled web app, leaving the
 * page, setting the title bar's right item or pull-to-refresh state, and opening native device,
 * record and report screens. For "getIntoOtherWebApp" the JSON argument is reduced to a type id
 * and a URL suffix. IntentWebvie resolves these to an app bean through ZipJsonUtils, rewrites it
 * and hands it to IntentWebviewUtil with the "commonBean" restored from SharedPreferencesUtil.
 * "popWebApp" goes through goMain and the handler, which finish the activity after a delay.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.norvobex.activity.CordovaWebViewActivity;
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

/**
 * 功能介绍：网页应用之间的跳转与返回
 */
public class BagFromWebPlugin extends CordovaPlugin {

    /**
     * 延迟1.5s finish这个页面
     */
    public static final int COLSDIME = 1500;
    public static String TAG = BagFromWebPlugin.class.getSimpleName();
    //声明一个公共的CallbackContext对象
    public static CallbackContext callbackContext;
    //声明一个Activity对象
    private Activity activity;

    /**
     * Local class name of the calling activity, captured on each "getIntoOtherWebApp" call;
     * IntentWebvie compares it to choose between the two IntentWebviewUtil launch methods.
     */
    public String activityName;


    //接受WebView传过来的参数，根据传过来的值 跳转对应到不同的页面
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mcallbackContext) throws JSONException {
        activity = cordova.getActivity();
        // Static, so the most recent call's context replaces any earlier one for all instances.
        callbackContext = mcallbackContext;
        Log.e("TAG",action+"<========");
        if(action.equals("getIntoOtherWebApp")) {
            activityName = activity.getLocalClassName();
            String s = args.getString(0);
            //参数传递的方式为JSON格式
            JSONObject jb = new JSONObject(s);
            // getInt and getString throw JSONException when "typeId" or "appendUrl" is absent, and
            // that exception leaves execute; only "indexName" is optional.
            int typeId = jb.getInt("typeId");
            String appendUrl = jb.getString("appendUrl");
            String indexName = "index.html";

            // Both branches read the same key, and if "indexName" is absent the exception is
            // caught and the default "index.html" stays.
            try {
                if(TextUtils.isEmpty(appendUrl)) {
                    indexName = jb.getString("indexName");
                }else {
                    indexName = jb.getString("indexName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty "indexName" also falls back to "index.html".
            if(TextUtils.isEmpty(indexName))
            indexName = "index.html";
            Log.e("TAG","indexName:"+indexName+"--appendUrl"+appendUrl+"==typeId:"+typeId);
            // The page name is put in front of the suffix, e.g. indexName "index.html" and
            // appendUrl "?id=3" give "index.html?id=3".
            appendUrl = indexName+appendUrl;
            IntentWebvie(typeId,appendUrl);
            return true;

        }else if(action.equals("popWebApp")){
            // Returns at once; the activity is closed later, after COLSDIME milliseconds.
            goMain();
            return true;
        }else if(action.equals("addRightItemForNav")){
            String s = args.getString(0);
            // The argument is a JSON string whose "name" becomes the navigation bar's right item;
            // the cast below throws ClassCastException unless the host is a
            // CordovaWebViewActivityType.
            String name = new JSONObject(s).getString("name");
            ((CordovaWebViewActivityType)activity).setRightname(name);
        }else if(action.equals("getIntoDeviceVc")){
            String s = args.getString(0);
            String typeId = new JSONObject(s).getString("typeId");
            // "0" opens the blood pressure Bluetooth connection screen and "1" the ECG screen; any
            // other value opens nothing but still returns true.
            if(typeId.equals("0")) {
                //血压
                Intent intent = new Intent(activity, BluetoothConnActivity2.class);
                activity.startActivity(intent);
            }else if(typeId.equals("1")){
                //心电
                Intent intent= new Intent(activity, ECGActivity.class );
                activity.startActivity(intent);
            }
        }
        else if ("getIntoBloodPressureRecordListVc".equals(action)) {
            SparrowBloodPressureListActivity.start(activity);
        } else if ("getIntoHealthReportVc".equals(action)) {
            HealthRecordsActivity.start(activity);
        } else if("getIntoHealthEcg".equals(action)) {
            //心电
            Intent intent= new Intent(activity, DeviceListActivity.class );
            activity.startActivity(intent);
        }else if ("setShowsPullToRefresh".equals(action)) {
            String s = args.getString(0);
            Log.e("TAG",  "刷新数据：" + s);
            // The flag is passed on as the raw string from the JSON, not converted to a boolean.
            String isShowRefresh = new JSONObject(s).getString("isShowRefresh");
            ((CordovaWebViewActivityType)activity).isShowRefresh(isShowRefresh);
            ((CordovaWebViewActivity)activity).isShowRefresh(isShowRefresh);
        }else {
            // Unknown actions fall through to the parent plugin.
            return super.execute(action, args, mcallbackContext);
        }
        return true;
    }
    /**
     * Finishes the activity for any message it receives, whatever its what value; goMain sends
     * what = 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.finish();
        }
    };

    /**
     * Works in two steps: the runnable runs after COLSDIME (1500 ms) on the handler's looper, and
     * only then sends the empty message that finishes the activity.
     */
    private void goMain() {
        if(handler != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                }
            },COLSDIME);
    }


    /**
     * Launches the web app for a type with its stored url unchanged, always through
     * intentWebviewtype.
     */
    private void IntentWebview(int type){
        ExplorationAppsBean explorationAppsBean = ZipJsonUtils.getAppByType(type,activity);
        Log.e("TAG","跳转页面信息："+explorationAppsBean.toString());
        IntentWebviewUtil.intentWebviewtype(activity, explorationAppsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean"));
    }

    /**
     * Resolves the web app for the given type and launches it, rewriting the bean's url first when
     * appendUrl is non-empty.
     */
    private void IntentWebvie(int type,String appendUrl){
        ExplorationAppsBean explorationAppsBean = ZipJsonUtils.getAppByType(type,activity);
        if(!TextUtils.isEmpty(appendUrl)){
            // Every "index.html?" in the stored url is replaced by appendUrl, e.g.
            // "app/index.html?" with "index.html?id=3" becomes "app/index.html?id=3"; the url
            // field of the bean from ZipJsonUtils is overwritten.
            explorationAppsBean.url = explorationAppsBean.url.replace("index.html?",appendUrl);
            // When the caller's name equals the CordovaWebViewActivity string, intentWebviewtype
            // is used; for any other activity, intentWebview.
            if ("com.norvobex.activity.CordovaWebViewActivity".equals(activityName)){
                IntentWebviewUtil.intentWebviewtype(activity, explorationAppsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean"));
            }else {
                IntentWebviewUtil.intentWebview(activity, explorationAppsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean"));
            }
        }else {
            if ("com.norvobex.activity.CordovaWebViewActivity".equals(activityName)){
                IntentWebviewUtil.intentWebviewtype(activity, explorationAppsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean"));
            }else {
                IntentWebviewUtil.intentWebview(activity, explorationAppsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(activity).restoreSerializable("commonBean"));
            }
        }

    }
}
