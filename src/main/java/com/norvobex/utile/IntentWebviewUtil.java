/*
 * Two static helpers copy an ExplorationAppsBean into a new MsgList_ItemBean and start a Cordova
 * web view activity, passing both beans as extras. The two helpers differ only in the target
 * activity and in a log line. When mbean is null they do nothing, and commonBean is passed through
 * unchecked.
 */
package com.norvobex.utile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.CordovaWebViewActivityType;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;

public class IntentWebviewUtil {

	/** 跳转到WebView页面 */
	public static void intentWebview(Context context,
			ExplorationAppsBean mbean, ExplorationAppsBean commonBean) {
		if (mbean != null) {
			MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
			// Concatenating with an empty string turns the id into text, so an id of 42 becomes
			// "42".
			msgItemBean.id = mbean.id + "";
			msgItemBean.imgUrl = mbean.logo;
			msgItemBean.title = mbean.name;
			msgItemBean.url = mbean.url;
			msgItemBean.appUUID = mbean.appUUID;
			msgItemBean.security = mbean.security;
			// Only a ctype of 1 selects the HTML5 message type. Any other value, 0 included, gets
			// gt_msg.
			if (mbean.ctype != 1) {
				msgItemBean.msg_type = ConsUtil.gt_msg;
			} else { // ctype 1：手机H5
				msgItemBean.msg_type = ConsUtil.gt_msg_html;// hmtl5 应用级别的跳转
			}
			// The user id is read from static ConsUtil state at call time.
			msgItemBean.userId = ConsUtil.user_id;

			Intent intent = new Intent(context, CordovaWebViewActivity.class);
			intent.putExtra("msgitembean", msgItemBean);
			intent.putExtra("explorationAppsBean", mbean);
			intent.putExtra("commonBean", commonBean);
			intent.putExtra("type", mbean.type);
			// This flag lets startActivity work from a non-Activity context, such as the
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 跳转CordovaWebViewActivityType */
	public static void intentWebviewtype(Context context,
			ExplorationAppsBean mbean, ExplorationAppsBean commonBean) {
		if (mbean != null) {
			Log.e("TAG", " 更换activity==================================");
			MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
			msgItemBean.id = mbean.id + "";
			msgItemBean.imgUrl = mbean.logo;
			msgItemBean.title = mbean.name;
			msgItemBean.url = mbean.url;
			msgItemBean.appUUID = mbean.appUUID;
			msgItemBean.security = mbean.security;
			if (mbean.ctype != 1) {
				msgItemBean.msg_type = ConsUtil.gt_msg;
			} else { // ctype 1：手机H5
				msgItemBean.msg_type = ConsUtil.gt_msg_html;// hmtl5 应用级别的跳转
			}
			msgItemBean.userId = ConsUtil.user_id;

			// The extras keys match intentWebview, so a change to a key must be made in both
			// methods.
			Intent intent = new Intent(context,
					CordovaWebViewActivityType.class);
			intent.putExtra("msgitembean", msgItemBean);
			intent.putExtra("explorationAppsBean", mbean);
			intent.putExtra("commonBean", commonBean);
			intent.putExtra("type", mbean.type);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

}
