/*
 * Builds the whole loading dialog in code, with no layout file: a vertical box on a rounded
 * translucent background holding a spinner, a message line, a hidden progress line and a hidden
 * cancel text. Subclasses reach the protected views directly to show progress. Tapping the cancel
 * text cancels the dialog, while touching outside it does nothing.
 */
package com.norvobex.net;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈、提示文字、可选的进度文字和"取消"按钮。
 * 其它加载框（插件、上传、Sparrow*）都是它的子类。
 */
public class IssLoadingDialog extends Dialog {

	protected final LinearLayout content;
	protected final ProgressBar progressBar;
	protected final TextView messageView;
	protected final TextView progressView;
	protected final TextView cancelView;

	public IssLoadingDialog(Activity activity) {
		super(activity);
		// Must be called before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int pad = dp(16);
		content.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// ARGB colour: black at alpha 0xCC, roughly 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(8));
		content.setBackgroundDrawable(bg);

		progressBar = new ProgressBar(activity);
		content.addView(progressBar);
		messageView = newText(activity);
		content.addView(messageView);
		progressView = newText(activity);
		progressView.setVisibility(View.GONE);
		content.addView(progressView);
		cancelView = newText(activity);
		cancelView.setText("取消");
		cancelView.setVisibility(View.GONE);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog.cancel dismisses the dialog and notifies any OnCancelListener set on it.
				cancel();
			}
		});
		content.addView(cancelView);
		setContentView(content);
		setCanceledOnTouchOutside(false);
	}

	private TextView newText(Activity activity) {
		TextView tv = new TextView(activity);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, dp(8), 0, 0);
		return tv;
	}

	protected int dp(float v) {
		// Converts dp to pixels using the display density; at density 2.0, dp(16) gives 32 px, and
		// the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getContext().getResources().getDisplayMetrics());
	}

	public void setLoadingMessage(String msg) {
		messageView.setText(msg);
		// A null or empty message hides the line so it leaves no blank gap.
		messageView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** 是否显示"取消"按钮 */
	public void setBtn_cancel(boolean show) {
		cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
