/*
 * Builds an app page URL and opens it through IntentWebviewUtil, passing along the saved
 * commonBean. The first two overloads look up the app by type 16 and append the user id, a time in
 * epoch milliseconds and the type. The third looks up the app by name and replaces its URL with a
 * report page.
 */
package com.norvobex.utile;

import android.content.Context;
import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;

import java.text.ParseException;

public class Activity2WebViewUtils {
	public static void IntentWebview(Context context, int type,String getdate) {
		ExplorationAppsBean activity = ZipJsonUtils.getAppByType(16, context);
		ExplorationAppsBean eabean = (ExplorationAppsBean) SharedPreferencesUtil
				.getInstance(context).restoreSerializable("commonBean");
		
		String activityTime=getdate;
		try {
			// A null or unparsable date falls back to the current time, so the time parameter is a
			// millisecond count in every branch.
			if (getdate!=null) {
				activityTime=String.valueOf(SiXinApplication.sdf_ymd.parse(getdate).getTime());
			}else{
				activityTime= String.valueOf(System.currentTimeMillis());
			}
		} catch (ParseException e) {
			activityTime= String.valueOf(System.currentTimeMillis());
			e.printStackTrace();
		}
		// The parameters are appended with '&', so the stored URL must already carry a query
		// string; the bean's url field itself is overwritten.
		activity.url = activity.url + "&userPhone=" + ConsUtil.user_id + "&time="
				+ activityTime + "&type=" + type;
		Log.e("app.url",activity.url);
		IntentWebviewUtil.intentWebview(context, activity, eabean);
	}
	
	public static void IntentWebview(Context context, int type,
			String getdate,String msgId) {
		ExplorationAppsBean activity = ZipJsonUtils.getAppByType(
				16, context);
		ExplorationAppsBean eabean = (ExplorationAppsBean) SharedPreferencesUtil
				.getInstance(context).restoreSerializable("commonBean");
		
		String activityTime=getdate;
		try {
			if (getdate!=null) {
				activityTime=String.valueOf(SiXinApplication.sdf_ymd.parse(getdate).getTime());
			}else{
				activityTime= String.valueOf(System.currentTimeMillis());
			}
		} catch (ParseException e) {
			activityTime= String.valueOf(System.currentTimeMillis());
			e.printStackTrace();
		}
		// Same as the overload above, with messageId added as a last parameter.
		activity.url = activity.url + "&userPhone=" + ConsUtil.user_id	+ "&time=" + activityTime + "&type=" + type+"&messageId="+msgId;
		Log.e("app.url",activity.url);
		IntentWebviewUtil.intentWebview(context, activity, eabean);
	}

	public static void IntentWebview(Context context,String name,String userPhone,String Id,boolean showmessage) {
		ExplorationAppsBean activity = ZipJsonUtils.getAppByName(name, context);
		// An unknown name opens nothing and returns quietly.
		if (activity == null) return;
		ExplorationAppsBean eabean = (ExplorationAppsBean) SharedPreferencesUtil
				.getInstance(context).restoreSerializable("commonBean");
		// When showmessage is false, the report URL also carries isSeen=1.
		if(showmessage)
		{
		activity.url = activity.appUUID + "/html/report.html?userName="
		+ userPhone + "&examinedNumber="
		+ Id;}
		else
		{
			activity.url = activity.appUUID + "/html/report.html?userName="
					+ userPhone + "&examinedNumber="
					+ Id+"&isSeen=1";}
		Log.e("app.url",activity.url);
		IntentWebviewUtil.intentWebview(context, activity, eabean);
	}
}
