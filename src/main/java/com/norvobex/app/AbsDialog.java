/*
 * Base for the app's dialogs. Subclasses provide initView, initData and setListener, and the init
 * guard runs the three once, in that order, on whichever of setProperty or show comes first.
 * setProperty then sizes and places the window.
 */
package com.norvobex.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出对话框的基类：子类在构造里 setContentView 后调用 setProperty；
 * 之后（setProperty 或第一次 show 时，先到者）依次 initView、initData、setListener：调用方在 show 前就设标题
 */
public abstract class AbsDialog extends Dialog {
	protected Activity mActivity;
	private boolean initialized;

	public AbsDialog(Activity activity, int themeResId) {
		super(activity, themeResId);
		mActivity = activity;
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * 窗口属性：fullWidth 为 1 时铺满屏幕宽，否则包裹内容；atBottom 为 1 时贴在屏幕底部，否则居中
	 */
	public void setProperty(int fullWidth, int atBottom) {
		init();
		Window window = getWindow();
		if (window == null) {
			// Without a window there is nothing to size; the hooks have still run.
			return;
		}
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = fullWidth == 1 ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = atBottom == 1 ? Gravity.BOTTOM : Gravity.CENTER;
		window.setAttributes(p);
	}

	private void init() {
		// The flag keeps a later show from running the hooks a second time after setProperty has
		// run them.
		if (!initialized) {
			initialized = true;
			initView();
			initData();
			setListener();
		}
	}

	@Override
	public void show() {
		init();
		super.show();
	}
}
