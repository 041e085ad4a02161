/*
 * Starts a WeChat payment for any action name. The first argument is a JSON string whose "payInfo"
 * field is itself a JSON string holding the seven order fields, which are handed to the WXPay
 * helper. The call returns true at once. The outcome reaches the web side later through the static
 * callback context, either from WXPayrest with only a status or from the handler with memo, result
 * and resultStatus. Because that context is static, each execute replaces it, and a result
 * arriving before any execute would find it unset.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.PayResult;
import com.norvobex.bean.CourseModel;
import com.norvobex.utile.WXPay;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends CordovaPlugin {



    public static CallbackContext callbackContext;

    public static String TAG = "BagFromWebPlugin";

    private static final int SDK_PAY_FLAG = 1;
    private static String COURSEMODEL = "courseModel";

    private Activity activity;

    public final static int COLSDIME = 1500;

    Calendar calendar;

    private CourseModel courseModel;



    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        activity = cordova.getActivity();
        this.callbackContext = callbackContext;
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Reads the "courseModel" extra from the intent that launched the host activity; it is
        // null when that extra is absent.
        courseModel= (CourseModel) activity.getIntent().getSerializableExtra(COURSEMODEL);

        String s=args.getString(0);
        Log.e("页面跳转",s);

        // payInfo is parsed a second time as JSON; if it or any of the seven keys below is
        // missing, JSONException is thrown and no payment starts.
        String payinfor =  new JSONObject(s).getString("payInfo");
        JSONObject j = new JSONObject(payinfor);
        String appid = j.getString("appid");
        String partnerid = j.getString("partnerid");
        String prepayid = j.getString("prepayid");
        String package_ = j.getString("package_");
        String noncestr = j.getString("noncestr");
        String timestamp = j.getString("timestamp");
        String sign = j.getString("sign");
        WXPay(appid,partnerid,prepayid,package_,noncestr,timestamp,sign);

        // The pay flow is only started here; the return value only accepts the action, the
        // payment outcome is sent later through the callback.
        return true;
    }



    /**
     * Built without a Looper argument, so the handler runs on the looper of the thread that
     * created the plugin; only messages whose what equals SDK_PAY_FLAG are acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a Map of strings, since it is cast without a check.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String  result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("memo", memo);
                        jsonObject.put("result", result);
                        jsonObject.put("resultStatus", resultStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackContext.success(jsonObject.toString());



                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * Sends a result holding only resultStatus set to type, through whichever context the latest
     * execute stored.
     */
    public static void WXPayrest(String type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultStatus", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackContext.success(jsonObject.toString());


    }

    private void WXPay(String appid, String partnerid, String prepayid, String package_, String noncestr, String timestamp, String sign) {
        WXPay mWeiXinPay=new WXPay(activity);
         mWeiXinPay.pay(appid,partnerid,prepayid,package_,noncestr,timestamp ,sign);
    }




}
