/*
 * Shows a dialog in the dialog_normal style with the meeting-end tip layout; it sets no text and
 * wires no listeners.
 */
package com.norvobex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvobex.R;

/**
 * 会议关闭提示
 * 
 */
public class CloseMeetingTipDialog extends Dialog {

	public CloseMeetingTipDialog(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dialog_meetingend_tip);
	}

	private void initView() {

	}

}
