/*
 * Callback for a share dialog: send with an id, name and Handler, or cancel.
 */
package com.norvobex.interfaces;

import android.os.Handler;

/**
 * 发送分享 到会话界面
 */
public interface OnClickSendShareListener {

	public void onClickSendShare(String id, String name, Handler handler);

	public void onClickCancel();
}
