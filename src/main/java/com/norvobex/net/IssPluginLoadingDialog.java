/*
 * Adds a percentage line to the loading dialog. setprogress shows or hides it, and
 * setPluginLoadingMessage writes the number with a percent sign, for example 42 becomes "42%".
 */
package com.norvobex.net;

import android.app.Activity;
import android.view.View;

/**
 * 插件用的等待框：可显示百分比进度
 */
public class IssPluginLoadingDialog extends IssLoadingDialog {

	public IssPluginLoadingDialog(Activity activity) {
		super(activity);
	}

	/** 是否显示进度文字 */
	public void setprogress(boolean show) {
		progressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 进度百分比 */
	public void setPluginLoadingMessage(int percent) {
		progressView.setText(percent + "%");
	}
}
