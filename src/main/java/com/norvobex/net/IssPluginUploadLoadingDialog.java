/*
 * Keeps the last percent, transferred size and total size, and rewrites the whole progress line
 * whenever any one of them changes.
 */
package com.norvobex.net;

import android.app.Activity;

/**
 * 插件上传/下载用的等待框：百分比之外还显示 已传/总大小
 */
public class IssPluginUploadLoadingDialog extends IssPluginLoadingDialog {

	private String allSize = "";
	private String uploadSize = "";
	private int percent;

	public IssPluginUploadLoadingDialog(Activity activity) {
		super(activity);
	}

	public void setAllSize(String allSize) {
		this.allSize = allSize;
		refresh();
	}

	public void setUploadsize(String uploadSize) {
		this.uploadSize = uploadSize;
		refresh();
	}

	@Override
	public void setPluginLoadingMessage(int percent) {
		this.percent = percent;
		refresh();
	}

	private void refresh() {
		// For example, percent 40, uploadSize "2MB" and allSize "5MB" give "40%  2MB/5MB". The
		// sizes start empty, so a percent set first shows "40%  /".
		progressView.setText(percent + "%  " + uploadSize + "/" + allSize);
	}
}
