/*
 * Lets a web page with access rights change the navigation bar title. The "name" from the argument
 * is rewrapped as [{"title": name}] and checked with CordovaContest, then posted on the EventBus
 * as MessageEvent(1, title) with SiXinApplication.isWebTitle set. A failed check answers with an
 * error built by setResultWithErrResultType. Except for early error returns, the call ends in
 * SXPlugin's execute, whose result is returned.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.event.MessageEvent;
import com.norvobex.utile.CordovaContest;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  修改导航栏标题的网页接口
 */
public class JXChangeNavTitlePlugin extends SXPlugin {

    private static final String TAG = "SXInterfaceOperationPlugin";
    //声明一个公共的CallbackContext对象
    private CallbackContext callbackContext;
    //提示 参考类
    private CordovaResCode cordovaResCode;
    private Activity activity;
    //参数判断 工具类
    private CordovaContest cordovaContest;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mcallbackContext) throws JSONException {
        this.callbackContext = mcallbackContext;
        activity = cordova.getActivity();
        cordovaResCode = new CordovaResCode();
        cordovaContest = new CordovaContest();
        if (action.equals(SXPluginUntil.changeNavTitle)){
            // Nothing below runs unless getAccessAPIpermissions returns true.
            boolean Api = getAccessAPIpermissions(activity, mcallbackContext);
            if (Api){
            String titile = args.getString(0);
          String   titleP = new JSONObject(titile).getString("name");
            // E.g. args ["{\"name\":\"Home\"}"] yields ja = [{"title":"Home"}], so the loop below
            // runs once.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", titleP);
            JSONArray ja = new JSONArray();
            ja.put(jsonObject);
            cordovaResCode = cordovaContest.initWithDictionaryParameters(ja);
            if (cordovaResCode.isOK == true) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jObject = ja.getJSONObject(i);
                    Object objnonce = jObject.opt("title");
                    // A null or empty title, or one judgeNull rejects, gives error type 1 and
                    // returns true at once; error type 0 means necessary rejected the value.
                    if (objnonce != null && !objnonce.equals("")) {
                        String time = objnonce.toString();
                        cordovaResCode = cordovaContest.judgeNull(time, "title");
                        if (cordovaResCode.isOK == true) {
                            boolean strnonce = cordovaContest.necessary(objnonce, 0);
                            if (strnonce == true) {
                                SiXinApplication.isWebTitle=true;
                                EventBus.getDefault().post(new MessageEvent(1, time));
                                sendPluginSucces(activity, mcallbackContext, cordovaResCode.toString());
                            }else {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(0, "title");
                                sendPluginError(activity, mcallbackContext, cordovaResCode.toString());
                                return true;
                            }
                        }else {
                            cordovaResCode = cordovaContest.setResultWithErrResultType(1, "title");
                            sendPluginError(activity, mcallbackContext, cordovaResCode.toString());
                            return true;
                        }
                    }else {
                        cordovaResCode = cordovaContest.setResultWithErrResultType(1, "title");
                        sendPluginError(activity, mcallbackContext, cordovaResCode.toString());
                        return true;
                    }
                }
            }else {
                sendPluginError(activity, mcallbackContext, cordovaResCode.toString());
            }
            }
        }
        // Reached after a success, after an initWithDictionaryParameters error, when access is
        // refused, and for every other action, so the return value here comes from the parent.
        return super.execute(action, args, mcallbackContext);
    }
}
