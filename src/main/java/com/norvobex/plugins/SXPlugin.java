/*
 * Base Cordova plugin for the SX and JX plugins. It answers execute from the shared action list,
 * gates API access on a static application flag, and reports results. Every result helper is
 * static and funnels into send. send turns text starting with "{" into a JSON object, sets
 * keepCallback, hands the result to Cordova and, in debug mode, shows the message in a dialog.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaUtils;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SX/JX 插件的基类：回给页面的各种结果，以及接口使用权限的检查。
 * 页面收到的都是 JSON：{"resCode":…,"resMsg":…}（成功时另带数据）。
 * 成功、失败、取消结束这次调用；启用（enable）与触发（trigger）是中途的通知，回调保持打开，
 * 之后的成功、取消还会送到同一个回调。
 * 调试模式（onDebug）下每个结果还会提示出来。
 */
public class SXPlugin extends CordovaPlugin {
	private static final String TAG = "SXPlugin";

	/**
	 * 子类处理完自己的方法后交到这里：方法在支持清单里就算已受理（回调由子类回答），
	 * 否则返回 false，由 Cordova 回答"无此方法"。
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// contains uses equals, so the action must match exactly, case included. Until
		// SXPluginUntil.addPlugin has run the list is empty, and every action returns false.
		return SXPluginUntil.getList().contains(action);
	}

	/**
	 * 页面已通过 config 验证（或是本地页面）才能用其他接口；否则回答无权限并返回 false。
	 */
	public boolean getAccessAPIpermissions(Activity activity, CallbackContext callbackContext) {
		// Read on every call, so a change to SiXinApplication.isGetApiAccess takes effect on the
		// next check.
		if (SiXinApplication.isGetApiAccess) {
			return true;
		}
		// Sent with keepCallback false, so the page's pending call ends with the permission error.
		sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_NO_API_PERMISSION,
				CordovaUtils.RESMSG_NO_API_PERMISSION);
		return false;
	}

	public static void sendPluginSucces(Activity activity, CallbackContext callbackContext) {
		// Sends whatever a new CordovaResCode prints, through the string overload.
		sendPluginSucces(activity, callbackContext, new CordovaResCode().toString());
	}

	/**
	 * 成功，message 原样交给页面（JSON 文本按 JSON 对象交）。
	 */
	public static void sendPluginSucces(Activity activity, CallbackContext callbackContext, String message) {
		send(activity, callbackContext, PluginResult.Status.OK, message, false);
	}

	/**
	 * 成功，数据是 map 的各项，另带 resCode "0"。
	 */
	public static void sendPluginSuccess(Activity activity, CallbackContext callbackContext, Map<Object, Object> map) {
		JSONObject json = new JSONObject();
		try {
			// Put before the map entries, so a map key named "resCode" or "resMsg" replaces these
			// values.
			json.put("resCode", CordovaUtils.RESCODE_SUCCESS);
			json.put("resMsg", CordovaUtils.RESMSG_OK);
			if (map != null) {
				for (Map.Entry<Object, Object> entry : map.entrySet()) {
					// Keys pass through String.valueOf, so a key 7 becomes "7" and a null key
					// becomes "null". A value wrap cannot convert comes back null, and putting
					// null leaves the key out.
					json.put(String.valueOf(entry.getKey()), JSONObject.wrap(entry.getValue()));
				}
			}
		} catch (JSONException e) {
			// The object built up to the failing entry is still sent, without the entries that
			// came after it.
			Log.e(TAG, "result not JSON", e);
		}
		send(activity, callbackContext, PluginResult.Status.OK, json.toString(), false);
	}

	/**
	 * 失败，json 是 CordovaResCode.toString() 的结果。
	 */
	public static void sendPluginError(Activity activity, CallbackContext callbackContext, String json) {
		send(activity, callbackContext, PluginResult.Status.ERROR, json, false);
	}

	public static void sendPluginError(Activity activity, CallbackContext callbackContext, String resCode, String resMsg) {
		// The code and message are wrapped in a CordovaResCode and its text is sent as an error.
		sendPluginError(activity, callbackContext, resCode(resCode, resMsg));
	}

	/** 用户取消 */
	public static void sendPluginCancel(Activity activity, CallbackContext callbackContext, String msg) {
		// Uses ERROR status, so the page's failure function gets the cancel. It is told apart from
		// a real error only by resCode.
		send(activity, callbackContext, PluginResult.Status.ERROR, resCode(CordovaUtils.RESCODE_CANCEL, msg), false);
	}

	/** 功能已开启（或正在进行），之后还有结果 */
	public static void sendPluginEnable(Activity activity, CallbackContext callbackContext, String msg) {
		send(activity, callbackContext, PluginResult.Status.OK, resCode(CordovaUtils.RESCODE_ENABLE, msg), true);
	}

	/** 用户触发了功能（如点了分享），之后还有结果 */
	public static void sendPluginTrigger(Activity activity, CallbackContext callbackContext, String msg) {
		// Same OK status and kept callback as enable. The page tells the two apart only by
		// resCode.
		send(activity, callbackContext, PluginResult.Status.OK, resCode(CordovaUtils.RESCODE_TRIGGER, msg), true);
	}

	private static String resCode(String code, String msg) {
		// send later parses this text back into an object because it starts with "{".
		CordovaResCode cordovaResCode = new CordovaResCode();
		cordovaResCode.resCode = code;
		cordovaResCode.resMsg = msg;
		return cordovaResCode.toString();
	}

	private static void send(final Activity activity, CallbackContext callbackContext, PluginResult.Status status,
			final String message, boolean keepCallback) {
		// With no callback nothing reaches the page and the debug dialog is skipped too. Only a
		// warning is logged.
		if (callbackContext == null) {
			Log.w(TAG, "no callback for: " + message);
			return;
		}
		PluginResult result;
		JSONObject json = null;
		// Only text starting with "{" is tried as JSON. For example, "[1]" or " {…}" with a
		// leading space is sent as a plain string.
		if (message != null && message.startsWith("{")) {
			try {
				json = new JSONObject(message);
			} catch (JSONException e) {
				// Text that starts with "{" but does not parse falls back to being sent as a
				// string.
				json = null;
			}
		}
		// The page receives a JSON object or a string, depending on the result of the parse above.
		result = json != null ? new PluginResult(status, json) : new PluginResult(status, message);
		result.setKeepCallback(keepCallback);
		callbackContext.sendPluginResult(result);
		// Shown only in debug mode and only when an activity was passed. The dialog shows the raw
		// message text.
		if (SiXinApplication.isOnDebug && activity != null) {
			CordovaUtils.ShowMessageDialog(activity, 1, message);
		}
	}
}
