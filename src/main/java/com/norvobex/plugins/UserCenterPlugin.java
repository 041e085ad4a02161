/*
 * Answers the web page's "getUserInfo" call with the locally stored login name plus the realName
 * and idCard values held in ConsUtil, all wrapped under a "data" key. Any other action is passed
 * to CordovaPlugin's default handling.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.util.Log;

import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPlugin extends CordovaPlugin {
	public static String TAG = "UserCenterPlugin";

	private Activity activity;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean flg = true;
		/**
		 * 首先取 cordova 的上下文
		 */
		activity = this.cordova.getActivity();
		if (action.equals("getUserInfo")) {
			Log.e(TAG, "-----------UserCenterPlugin-----");
			// 获取本地登录名
			String userName = SharedPreferencesUtil.getInstance(activity).getLoginName();
			// 返回给js端的json对象
			JSONObject jsonObject= new JSONObject();
			jsonObject.put("userName", userName);
			jsonObject.put("realName", ConsUtil.realName);
			jsonObject.put("idCard", ConsUtil.idCard);

				// phoneType is always the fixed string "1"; nothing about the device is read.
				jsonObject.put("phoneType", "1");

				Log.e("TAG", "userName:"+userName);

			 //返回参数的json对象需再进行封装一次
				JSONObject jbData = new JSONObject();
				// The page receives {"data":{userName, realName, idCard, phoneType}}, not the
				// fields at the top level.
				jbData.put("data", jsonObject);
			// 回调给js端
			callbackContext.success(jbData);
		} else {
			// The default CordovaPlugin implementation returns false, which Cordova treats as an
			// unknown action.
			flg = super.execute(action, args, callbackContext);
		}
		return flg;
	}

}
