/*
 * Bridge exposed to a WebView's JavaScript; it opens InstitutionDetailsActivity with an id passed
 * from the page.
 */
package com.norvobex.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norvobex.activity.InstitutionDetailsActivity;

public class JavaScriptinterface {

	private Context mContext;
	Activity activity;

	public JavaScriptinterface(Context c) {
		mContext = c;
		// The context is cast to Activity, so the constructor must be given an Activity, not an
		// application context.
		activity = ((Activity) c);
	}

	/** Open the institution details page from the web page */
	@JavascriptInterface
	public void showDetails(String id) {
		Intent intent = new Intent();
		intent.setClass(mContext, InstitutionDetailsActivity.class);
		intent.putExtra("id", id + "");
		activity.startActivity(intent);
	}

}
