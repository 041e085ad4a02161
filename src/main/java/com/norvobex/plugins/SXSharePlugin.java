/*
 * Bridges share requests from the web page to the native contact picker. execute first checks
 * permission through getAccessAPIpermissions. It then copies share fields from the JavaScript
 * arguments into static fields of SiXinApplication, and either starts ContactActivity with request
 * code 300 or answers the callback directly. Values reach the picker through those static fields
 * rather than intent extras, so they are written before the activity starts. The latest
 * CallbackContext is kept in a static field so that onActivityResult can report a cancelled share.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norvobex.activity.ContactActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share
 * **/
public class SXSharePlugin extends SXPlugin {

	private final static String TAG="SXSharePlugin";
	private Activity activity;
	private CordovaContest cordovaContest;
	private CordovaResCode cordovaResCode;
	private String title;
	private String desc;
	private String link;
	private String imgUrl;
	private String type;
	private String dataUrl;
	/**
	 * Static, so every instance shares it; each execute call overwrites it, and onActivityResult
	 * answers whichever request came last.
	 */
	public static CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Assigned through this, but the field is static, so a second call before the picker
		// returns replaces the context that receives the cancel message.
		this.callbackContext = callbackContext;
		activity = cordova.getActivity();

		// New helpers are built on each call, so no validation result carries over from an earlier
		// action.
		cordovaContest = new CordovaContest();
		cordovaResCode = new CordovaResCode();

		/** 分享内容**/
		if(action.equals(SXPluginUntil.share)){
			// When permission is refused, this branch falls through to super.execute at the end of
			// the method.
			boolean Api = this.getAccessAPIpermissions(activity, callbackContext);
			if(Api){
				// Marks a plain share: custom content is switched off and the previous selection
				// is cleared before the picker opens.
				SiXinApplication.defaultShare = true;
				SiXinApplication.isShareCustomContent = false;
				SiXinApplication.getIns().chooseUserOrGroup.clear();
				
				Intent intent = new Intent(activity,ContactActivity.class);
				intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
				// Request code 300 is the one onActivityResult checks to detect a cancelled share.
				cordova.startActivityForResult(this, intent, 300);
				return true;
			}
		}
		/** 自定义分享 **/
		else if (action.equals(SXPluginUntil.shareCustomContent)) {

			boolean Api = this.getAccessAPIpermissions(activity, callbackContext);
			if(Api){

				// Validates the argument array as a whole; on failure the error goes back to the
				// page and execution falls through to super.execute.
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){

					// Every path inside the loop returns, so only the first object in args is
					// used; an empty array skips the loop and reaches super.execute.
					for (int i = 0; i < args.length(); i++) {
						JSONObject jb = args.getJSONObject(i);
						SiXinApplication.isShareCustomContent = true;

						/** title **/
						Object obTitle = jb.opt("title");
						// A missing key (opt returns null) or an empty string clears the stored
						// value; anything else goes through defualt with mode 0 and is stored as a
						// string. The same pattern repeats for desc, link and imgUrl.
						if (obTitle == null || obTitle.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginTitle = "";
						} else {
							Object obTitle2 = cordovaContest.defualt(obTitle, 0);
							String title = obTitle2.toString();
							SiXinApplication.pluginTitle = title;
						}

						/** desc **/
						Object obDesc = jb.opt("desc");
						if (obDesc == null || obDesc.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginDesc = "";
						} else {
							Object obDesc2 = cordovaContest.defualt(obDesc, 0);
							String desc = obDesc2.toString();
							SiXinApplication.pluginDesc = desc;
						}

						/** link **/
						Object obLink = jb.opt("link");
						if (obLink == null || obLink.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginLink = "";
						} else {
							Object obDesc2 = cordovaContest.defualt(obLink, 0);
							String link = obDesc2.toString();
							SiXinApplication.pluginLink = link;
						}

						/** imgUrl **/
						Object obImgUrl = jb.opt("imgUrl");
						if (obImgUrl == null || obImgUrl.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginImgUrl = "";
						} else {
							Object obObImgUrl = cordovaContest.defualt(obImgUrl, 0);
							String link = obObImgUrl.toString();
							SiXinApplication.pluginImgUrl = link;
						}

						/** type **/
						Object obType = jb.opt("type");
						String sType;
						// Without a type, pluginType becomes 0 and the picker opens at once, with
						// no dataUrl check.
						if (obType == null || obType.equals("")){
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginType = 0;

							SiXinApplication.getIns().chooseUserOrGroup.clear();

							Intent intent = new Intent(activity,ContactActivity.class);
							intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
							cordova.startActivityForResult(this, intent, 300);
							return true;
						}else{
							Object value = cordovaContest.defualt(obType, 1);
							sType = value.toString();
							// Integer.valueOf throws NumberFormatException for a non-numeric type,
							// and that exception propagates out of execute; e.g. "3" stores 3 and
							// goes on to the picker below without a dataUrl.
							SiXinApplication.pluginType = Integer.valueOf(sType);
						}

						/** dataUrl **/
						if (sType.equals("1") || sType.equals("2")) {
							// Types 1 and 2 need dataUrl: getString throws JSONException when it
							// is absent, and judgeString decides whether the value is accepted
							// before customShare is set.
							dataUrl = jb.getString("dataUrl");
							cordovaResCode = cordovaContest.judgeString(dataUrl);
							if(cordovaResCode.isOK){
								
								SiXinApplication.customShare = true;

								SiXinApplication.getIns().chooseUserOrGroup.clear();

								Intent intent = new Intent(activity,ContactActivity.class);
								intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
								cordova.startActivityForResult(this, intent, 300);
								return true;

							}else{

								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}

						SiXinApplication.getIns().chooseUserOrGroup.clear();

						Intent intent = new Intent(activity,ContactActivity.class);
						intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
						// The picker is started through cordova so its result reaches this
						// plugin's onActivityResult.
						cordova.startActivityForResult(this, intent, 300);
						return true;
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}

		/** 开启ActionMenu中的自定义分享设置 **/
		else if (action.equals(SXPluginUntil.onMenuShareCustomContent)) {

			boolean Api = this.getAccessAPIpermissions(activity, callbackContext);
			if(Api){

				// Same parsing as shareCustomContent, but the picker is not opened; the values
				// stay in SiXinApplication and the page receives RESMSG_ENABLE_CUSTIOM_SHARE.
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){

					for (int i = 0; i < args.length(); i++) {
						JSONObject jb = args.getJSONObject(i);

						SiXinApplication.isShareCustomContent = true;

						/** title **/
						Object obTitle = jb.opt("title");
						if (obTitle == null || obTitle.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginTitle = "";
						} else {
							Object obTitle2 = cordovaContest.defualt(obTitle, 0);
							String title = obTitle2.toString();
							SiXinApplication.pluginTitle = title;
						}

						/** desc **/
						Object obDesc = jb.opt("desc");
						if (obDesc == null || obDesc.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginDesc = "";
						} else {
							Object obDesc2 = cordovaContest.defualt(obDesc, 0);
							String desc = obDesc2.toString();
							SiXinApplication.pluginDesc = desc;
						}

						/** link **/
						Object obLink = jb.opt("link");
						if (obLink == null || obLink.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginLink = "";
						} else {
							Object obDesc2 = cordovaContest.defualt(obLink, 0);
							String link = obDesc2.toString();
							SiXinApplication.pluginLink = link;
						}

						/** imgUrl **/
						Object obImgUrl = jb.opt("imgUrl");
						if (obImgUrl == null || obImgUrl.equals("")) {
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginImgUrl = "";
						} else {
							Object obObImgUrl = cordovaContest.defualt(obImgUrl, 0);
							String link = obObImgUrl.toString();
							SiXinApplication.pluginImgUrl = link;
						}

						/** type **/
						Object obType = jb.opt("type");
						String sType;
						if (obType == null || obType.equals("")){
							Log.e(TAG, "为空时  : " + "为空");
							SiXinApplication.pluginType = 0;

							// Without a type, custom sharing is enabled immediately with
							// pluginType 0.
							this.sendPluginEnable(activity, callbackContext, CordovaUtils.RESMSG_ENABLE_CUSTIOM_SHARE);
							return true;
						}else{
							Object value = cordovaContest.defualt(obType, 1);
							sType = value.toString();
							SiXinApplication.pluginType = Integer.valueOf(sType);
						}

						/** dataUrl **/
						if (sType.equals("1") || sType.equals("2")) {
							dataUrl = jb.getString("dataUrl");
							cordovaResCode = cordovaContest.judgeString(dataUrl);
							if(cordovaResCode.isOK){
								
								SiXinApplication.customShare = true;

								this.sendPluginEnable(activity, callbackContext, CordovaUtils.RESMSG_ENABLE_CUSTIOM_SHARE);
								return true;
							}else{

								this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						}

						// There is no return here, so with several objects the loop continues:
						// each later object overwrites the stored fields and sends another enable
						// reply.
						this.sendPluginEnable(activity, callbackContext, CordovaUtils.RESMSG_ENABLE_CUSTIOM_SHARE);
					}
					return true;

				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}

		/** 关闭ActionMenu中的自定义分享设置 **/
		else if (action.equals(SXPluginUntil.closeMenuShareCustomContent)) {
			boolean Api = this.getAccessAPIpermissions(activity, callbackContext);
			if(Api){
				// Only the flag is cleared; the stored title, link and other fields keep their
				// values.
				SiXinApplication.isShareCustomContent = false;
				this.sendPluginSucces(activity, callbackContext);
				return true;
			}
		}

		// Unmatched actions, refused permissions and failed argument validation in either
		// custom-content branch all end here.
		return super.execute(action, args, callbackContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A null result intent on request 300 counts as a cancel unless
		// SiXinApplication.checkUserShare is set; the reply goes to the static callbackContext,
		// which belongs to the latest execute caller.
		if(requestCode == 300 && intent == null && !SiXinApplication.checkUserShare){ // 取消分享
			this.sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCLE_SHARE);
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

}
