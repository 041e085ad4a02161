/*
 * Answers four basic Cordova actions, picked by comparing the action string with constants in
 * SXPluginUntil: checking which plugin APIs exist, turning the app-wide debug flag on or off, and
 * returning the plugin SDK version. Each branch first calls getAccessAPIpermissions and does
 * anything only when it returns true. The API check reads an "apiList" of "Name|method" entries.
 * It looks up each Name as the class "SXNamePlugin" in CordovaWebViewActivity.listclass and each
 * method in SXPluginUntil.getList(). Unless a branch returns early with an error, control ends at
 * super.execute, whose result becomes the return value.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova基础接口类
 *
 */
public class SXBasicPlugin extends SXPlugin {
	/**
	 * These four fields are reassigned at the start of every execute call, so they only hold
	 * values from the latest call.
	 */
	private Activity activity;
	private CallbackContext callbackContext;
	private CordovaContest cordovaContest;
	private CordovaResCode cordovaResCode;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		this.callbackContext = callbackContext;
		activity = cordova.getActivity();
		// A fresh CordovaResCode is made on each call, so the debug branches reply with the
		// toString of an untouched result object.
		cordovaContest = new CordovaContest();
		cordovaResCode = new CordovaResCode();

		if (action.equals(SXPluginUntil.checkPluginApi)) {
			// 检查插件方法使用权限
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api) {
				// initWithDictionaryParameters checks the raw args array; a failed result is sent
				// back as the error text.
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if (!cordovaResCode.isOK) {
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}

				// The first argument is parsed again from its string form so that single fields
				// can be read with opt.
				JSONObject jsonObject = new JSONObject(args.get(0).toString());
				// *apiList
				Object objsing = jsonObject.opt("apiList");
				// A missing or empty apiList is reported with error type 1, the same type used
				// when judgeNull rejects it.
				if (objsing == null || objsing.equals("")) {
					cordovaResCode = cordovaContest.setResultWithErrResultType(
							1, "apiList");
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}
				String time = objsing.toString();
				cordovaResCode = cordovaContest.judgeNull(time, "apiList");
				if (!cordovaResCode.isOK) {
					cordovaResCode = cordovaContest.setResultWithErrResultType(
							1, "apiList");
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}
				// Type 3 is the kind passed to necessary for apiList; getJSONArray below is
				// reached only after this check passes.
				boolean strsing = cordovaContest.necessary(objsing,
						3);
				if (!strsing) {
					cordovaResCode = cordovaContest.setResultWithErrResultType(
							0, "apiList");
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}
				JSONArray jsonArray = jsonObject.getJSONArray("apiList");

				// 得到所有插件单元
				ArrayList<String[]> list = new ArrayList<String[]>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String str = jsonArray.get(i).toString();
					// Entries are checked for a leading or trailing "|" before splitting, because
					// "|get" would split into two parts ("" and "get") and pass the length check.
					boolean start = str.startsWith("|");
					if (start) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(
								2, str);
						sendPluginError(activity, callbackContext,
								cordovaResCode.toString());
						return true;
					}
					boolean end = str.endsWith("|");
					if (end) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(
								2, str);
						sendPluginError(activity, callbackContext,
								cordovaResCode.toString());
						return true;
					}
					// The character class makes "|" literal; "Device|getInfo" gives ["Device",
					// "getInfo"], while "a|b|c" gives three parts and is rejected with type 0.
					String[] strings = str.split("[|]");
					if (strings.length != 2) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(
								0, str);
						sendPluginError(activity, callbackContext,
								cordovaResCode.toString());
						return true;
					} else {
						list.add(strings);
					}
				}

				List<String> classList = new ArrayList<String>();
				List<String> methodsList = new ArrayList<String>();
				Map<String, String> map = new HashMap<String, String>();

				for (String[] str : list) {
					String key = str[0];
					// A key such as "Device" becomes "SXDevicePlugin", the form stored in
					// listclass.
					String s = "SX" + key + "Plugin";
					String value = str[1];

					// When the class is unknown, the method is neither checked nor added to the
					// map.
					if (CordovaWebViewActivity.listclass.contains(s)) {
						if (SXPluginUntil.getList().contains(value)) {
							map.put(value, "true");
						} else {
							map.put(value, "false");
							methodsList.add(value);// 不存在的方法
						}
					} else {
						classList.add(s);// 不存在的类
					}
				}

				// Each of these loops returns on its first element, so only one name is reported,
				// and unknown classes are reported before unknown methods.
				for (int i = 0; i < classList.size(); i++) {
					cordovaResCode = cordovaContest.setResultWithErrResultType(
							2, classList.get(i));
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}
				for (int i = 0; i < methodsList.size(); i++) {
					cordovaResCode = cordovaContest.setResultWithErrResultType(
							2, methodsList.get(i));
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
					return true;
				}
				// The reply is the HashMap's toString, for example "{getInfo=true}"; entry order
				// is not fixed.
				sendPluginSucces(activity, callbackContext, map.toString());
			}
		} else if (action.equals(SXPluginUntil.onDebug)) {
			// 打开并传输Debug日志
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api) {
				// isOnDebug is a static flag on the application, so the change holds for the whole
				// app and not just this page.
				SiXinApplication.isOnDebug = true;
				sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
			}
		} else if (action.equals(SXPluginUntil.closeDebug)) {
			// 关闭Debug日志
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api) {
				SiXinApplication.isOnDebug = false;
				sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
			}
		} else if (action.equals(SXPluginUntil.getPluginSDKVersion)) {
			// 获取插件SDK版本
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api) {
				Map<String, String> map = new HashMap<String, String>();
				// The reply looks like "{version=...}", with the value taken from
				// CordovaUtils.SX_VALUE_PLUGIN_SDK_VERSION.
				map.put("version", CordovaUtils.SX_VALUE_PLUGIN_SDK_VERSION);
				sendPluginSucces(activity, callbackContext, map.toString());
			}
		}
		// Also reached after a branch has already replied, and for actions this class does not
		// handle.
		return super.execute(action, args, callbackContext);
	}

}
