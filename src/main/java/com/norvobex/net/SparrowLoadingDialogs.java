/*
 * Builds an IssLoadingDialog for the given activity, then sets its loading message to null.
 */
package com.norvobex.net;

import android.app.Activity;

/**
 * 登录、注册等页面的等待框（没有提示文字的 IssLoadingDialog）
 */
public class SparrowLoadingDialogs extends IssLoadingDialog {

	public SparrowLoadingDialogs(Activity activity) {
		super(activity);
		setLoadingMessage(null);
	}
}
