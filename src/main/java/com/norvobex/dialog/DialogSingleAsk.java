package com.norvobex.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnDialogDoubleClickListener;

/**
 * One-button notice: DialogDoubleAsk in its single-button style, with a content line under the
 * title.
 */
public class DialogSingleAsk extends DialogDoubleAsk {

	public DialogSingleAsk(Activity mActivity, OnDialogDoubleClickListener listener) {
		super(mActivity, listener);
		// This runs after the parent constructor has finished, so the single-button style is
		// applied over the two-button setup.
		setSingleStyle();
	}

	/**
	 * Shows the text on the line under the title.
	 */
	public void setContentText(String content) {
		// The tv_new_version view is reused as the content line and made visible here.
		TextView tvContent = (TextView) findViewById(R.id.tv_new_version);
		tvContent.setText(content);
		tvContent.setVisibility(View.VISIBLE);
	}
}
