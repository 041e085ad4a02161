/*
 * Handles only the scanQRCode action and passes any other action to SXPlugin.execute. Once the
 * access check passes, it reads an optional needResult flag from the first argument object and
 * stores the callback and the flag in static fields. It then opens CaptureActivity with request
 * code 200 and pluginCode "3". Because the fields are static, a second scan started before the
 * first returns overwrites both.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.zxing.CaptureActivity;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫：打开扫码界面（请求码 200）。结果由网页界面的 onActivityResult 处理：
 * needResult 为 1 时把扫到的内容（scanResult）交回页面，否则由界面直接打开扫到的内容。
 */
public class SXQRCodePlugin extends SXPlugin {
	/** 扫码界面返回时用来回答页面 */
	public static CallbackContext callbackContext;
	/** 页面是否要扫码结果 */
	public static boolean needHandleResult;
	public static final int REQUEST_SCAN = 200;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Activity activity = cordova.getActivity();
		if (action.equals(SXPluginUntil.scanQRCode)) {
			// When the check fails, no scanner opens, yet true is still returned, so the action
			// counts as handled.
			if (getAccessAPIpermissions(activity, callbackContext)) {
				CordovaContest cordovaContest = new CordovaContest();
				boolean needResult = false;
				// With no arguments, needResult stays false.
				if (args.length() > 0) {
					CordovaResCode cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
					// Invalid parameters answer the page with the result code's text and return
					// before any static field changes or the scanner opens.
					if (!cordovaResCode.isOK) {
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
					JSONObject json = args.getJSONObject(0);
					needResult = CordovaContest.judgeEmpty(json.opt("needResult"), 2);
				}
				// Both statics are set before the activity starts, so they are in place when the
				// result arrives.
				SXQRCodePlugin.callbackContext = callbackContext;
				needHandleResult = needResult;
				Intent intent = new Intent(activity, CaptureActivity.class);
				intent.putExtra("pluginCode", "3");
				activity.startActivityForResult(intent, REQUEST_SCAN);
			}
			return true;
		}
		return super.execute(action, args, callbackContext);
	}
}
