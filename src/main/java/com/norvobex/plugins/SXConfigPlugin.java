/*
 * Handles the "config" action, which checks a page's access to the plugin APIs. It reads debug,
 * appId, timestamp, nonceStr and signature from each object in args and stores them in
 * sxConfigBean. It then removes the fragment from SiXinApplication.pluginWebUrl and sends all of
 * this to the discovery/validateApiAuthority.do endpoint. The reply to the page comes later, from
 * the network callback. When result_msg matches the success string, that callback copies the debug
 * flag and appId into static fields of SiXinApplication and sets its access flags. Local pages get
 * an error before any parsing, and any other action returns false.
 */
package com.norvobex.plugins;

import android.app.Activity;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.bean.plugin.SXConfigBean;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.GetCordovaConfigNetworkRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova权限配置类
 *
 */
public class SXConfigPlugin extends SXPlugin {
	private Activity activity;
	private CallbackContext callbackContext;
	private CordovaContest cordovaContest;
	private CordovaResCode cordovaResCode;
	/**
	 * Lives as long as the plugin instance, so field values from one config call stay until the
	 * next one overwrites them, and the async callback reads them after execute has returned.
	 */
	private SXConfigBean sxConfigBean = new SXConfigBean();

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {

		this.callbackContext = callbackContext;
		activity = cordova.getActivity();

		if (action.equals(SXPluginUntil.config)) {
			cordovaContest = new CordovaContest();

			// The parse result is computed before the local-page check but is used only after it.
			cordovaResCode = cordovaContest.initWithDictionaryParameters(args);

			// The local-page check comes first, so a local page gets this error even when its
			// arguments are invalid.
			if (SiXinApplication.isLocalHtml) {
				// 如果是本地页面，则不需要调用config方法
				sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_LOCAL_WEB_PAGE,
						CordovaUtils.RESMSG_NO_NEED_CALL_CONFIG_API);
				return true;
			}

			if (cordovaResCode.isOK) {
				// 解析参数 并验证
				for (int i = 0; i < args.length(); i++) {
					// Every element must be a JSONObject, otherwise getJSONObject throws
					// JSONException out of execute. Later elements overwrite the values stored
					// from earlier ones.
					JSONObject jsob = args.getJSONObject(i);
					Object objdebug = jsob.opt("debug");

					// A missing or empty debug value takes the default below, and the other fields
					// are still checked.
					boolean nodebug = objdebug == null || objdebug.equals("");
					{
						// Code 2 is the type passed to defualt for debug. An empty result for a
						// given value returns without any reply.
						Object boodebug = cordovaContest.defualt(objdebug, 2);
						if (!nodebug && (boodebug == null || boodebug.equals(""))) {
							sxConfigBean.debug = cordovaContest.judgeBoolean(objdebug,
									CordovaUtils.DEFAULT_BOOL_DEBUG);
							return true;
						} else {
							sxConfigBean.debug = cordovaContest.judgeBoolean(objdebug,
									CordovaUtils.DEFAULT_BOOL_DEBUG);

							// *appId
							Object objappid = jsob.opt("appId");
							// Each required field goes through the same three checks: a missing or
							// empty value and a failed judgeNull both give error type 1, and a
							// rejection by necessary gives type 0.
							if (objappid == null || objappid.equals("")) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "appId");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							String appId = objappid.toString();

							cordovaResCode = cordovaContest.judgeNull(appId, "appId");
							if (!cordovaResCode.isOK) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "appId");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							// appId, nonceStr and signature are checked with kind 0, and timestamp
							// with kind 1.
							boolean strappid = cordovaContest.necessary(objappid,
									0);
							if (strappid) {
								sxConfigBean.appId = appId;
							} else {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										0, "appId");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}

							// *timestamp
							Object objtime = jsob.opt("timestamp");
							if (objtime == null || objtime.equals("")) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "timestamp");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							String time = objtime.toString();
							cordovaResCode = cordovaContest.judgeNull(time, "timestamp");
							if (!cordovaResCode.isOK) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "timestamp");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							boolean strtime = cordovaContest.necessary(objtime,
									1);
							if (strtime) {
								sxConfigBean.timestamp = time;
							} else {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										0, "timestamp");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}

							// *nonceStr
							Object objnonce = jsob.opt("nonceStr");
							if (objnonce == null || objnonce.equals("")) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "nonceStr");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							// The local variable time is reused to hold the nonce and later the
							// signature.
							time = objnonce.toString();
							cordovaResCode = cordovaContest.judgeNull(time, "nonceStr");
							if (!cordovaResCode.isOK) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "nonceStr");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							boolean strnonce = cordovaContest.necessary(objnonce,
									0);
							if (strnonce) {
								sxConfigBean.nonceStr = time;
							} else {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										0, "nonceStr");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}

							// *signature
							Object objsing = jsob.opt("signature");
							if (objsing == null || objsing.equals("")) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "signature");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							time = objsing.toString();
							cordovaResCode = cordovaContest.judgeNull(time, "signature");
							if (!cordovaResCode.isOK) {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										1, "signature");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
							boolean strsing = cordovaContest.necessary(objsing,
									0);
							if (strsing) {
								// The signature is stored in the bean field named singnature,
								// which is what the request below reads.
								sxConfigBean.singnature = time;
							} else {
								cordovaResCode = cordovaContest.setResultWithErrResultType(
										0, "signature");
								sendPluginError(activity, callbackContext,
										cordovaResCode.toString());
								return true;
							}
						}

					}
				}
				// 验证权限,请求服务端
				int hashIndex = SiXinApplication.pluginWebUrl.indexOf("#");
				// 去掉页面地址中#及其后的部分
				String result = hashIndex >= 0
						? SiXinApplication.pluginWebUrl.substring(0, hashIndex)
						: SiXinApplication.pluginWebUrl;
				// The request uses method code 1 and the page address without its fragment; for
				// example "page.html#/home" becomes "page.html".
				repuestConfigNetwork(IssRequest.buildUrl("discovery/validateApiAuthority.do"), 1,
						sxConfigBean.appId, sxConfigBean.timestamp, sxConfigBean.nonceStr,
						sxConfigBean.singnature, result, callbackContext);
				// Returns true before the server answers; the reply is sent later through the
				// callbackContext captured by the callback.
				return true;
			} else {
				sendPluginError(activity, callbackContext, cordovaResCode.toString());
				return true;
			}
		}
		// Returning false tells Cordova that this plugin did not handle the action.
		return false;
	}

	/**
	 * 发送权限验证请求
	 */
	private void repuestConfigNetwork(String url, int method, String appId, String timestamp,
			String nonceStr, String signature, String weburl,
			final CallbackContext callbackContext) {
		// The request object carries the URL, method code, the four signed values and the page
		// address, in that order.
		GetCordovaConfigNetworkRequest getCordovaConfigNetworkRequest = new GetCordovaConfigNetworkRequest(
				url, method, appId, timestamp, nonceStr, signature, weburl);
		// The response is parsed into SucDetailDataBean, and a LoadingDialogImpl on the activity
		// is shown while the request runs.
		RequestManager.getInstance().sendRequest(getCordovaConfigNetworkRequest.withResponse(SucDetailDataBean.class,
				new AppCallback<SucDetailDataBean>() {
					@Override
					public void callback(SucDetailDataBean sucDetailDataBean) {// 请求成功的回调
						// The outcome depends only on comparing result_msg with five fixed
						// strings; if none of them match, nothing is sent back to the page.
						if ("\u7b7e\u540d\u4e00\u81f4,\u83b7\u53d6\u6743\u9650\u6210\u529f".equals(sucDetailDataBean.result_msg)) {// 获取权限成功
																			// 并赋值给Application
							SiXinApplication.isOnDebug = sxConfigBean.debug;// 是否开启Debug.
							// Access is recorded both in the bean and in SiXinApplication, and the
							// debug flag from config takes effect only at this point.
							sxConfigBean.isGetApiAccess = true;// 获取权限成功
							SiXinApplication.isGetApiAccess = true;
							SiXinApplication.isNetworkOrLocal = true;// 是否使用网络资源
							SiXinApplication.pluginAppId = sxConfigBean.appId;// 需要使用的AppId
							// This overload sends a success reply without a message body.
							sendPluginSucces(activity, callbackContext);
						} else if ("appId\u4e0d\u5b58\u5728".equals(sucDetailDataBean.result_msg)) {
							sendPluginError(activity, callbackContext,
									CordovaUtils.RESCODE_INVALID_APPID,
									CordovaUtils.RESMSG_INVALID_APPID);
						} else if ("\u57df\u540d\u5931\u8d25".equals(sucDetailDataBean.result_msg)) {
							sendPluginError(activity, callbackContext,
									CordovaUtils.RESCODE_INVALID_DOMAIN_NAME,
									CordovaUtils.RESMSG_INVALID_DOMAIN_NAME);
						} else if ("\u7b7e\u540d\u4e0d\u4e00\u81f4".equals(sucDetailDataBean.result_msg)) {
							// Two different server strings both map to the invalid-signature code
							// and message.
							sendPluginError(activity, callbackContext,
									CordovaUtils.RESCODE_INVALID_SIGNATURE,
									CordovaUtils.RESMSG_INVALID_SIGNATURE);
						} else if ("\u7b7e\u540d\u5931\u8d25".equals(sucDetailDataBean.result_msg)) {
							sendPluginError(activity, callbackContext,
									CordovaUtils.RESCODE_INVALID_SIGNATURE,
									CordovaUtils.RESMSG_INVALID_SIGNATURE);
						}
					}

					// Left empty, so a plain-string response produces no reply.
					@Override
					public void callbackString(String result) {

					}

					@Override
					public void onError(Exception e) { // 请求失败的回调
						// On a network failure the user sees a dialog first, and then the page
						// receives the request-failed code.
						CordovaUtils.ShowMessageDialog(activity, 1, "\u7f51\u7edc\u9519\u8bef");
						sendPluginError(activity, callbackContext,
								CordovaUtils.RESCODE_REQUEST_FAILED,
								CordovaUtils.RESMSG_REQUEST_FAILED);
					}
				}), new LoadingDialogImpl(activity, "\u52aa\u529b\u52a0\u8f7d\u4e2d..."));
	}

}
