/*
 * Hidden (GONE) until start is called; it shows a ProgressBar above a centred TextView. start and
 * cancel only switch visibility, so it takes no space while cancelled, and the message stays set
 * between uses.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 嵌在页面里的加载提示：转圈加文字；start 显示，cancel 隐藏
 */
public class IssLoadingView extends LinearLayout {

	private TextView messageView;

	public IssLoadingView(Context context) {
		this(context, null);
	}

	public IssLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);
		setVisibility(GONE);
	}

	public void setLoadingMessage(String msg) {
		messageView.setText(msg);
	}

	public void start() {
		setVisibility(VISIBLE);
	}

	public void cancel() {
		setVisibility(GONE);
	}
}
