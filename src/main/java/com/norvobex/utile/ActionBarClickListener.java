/*
 * Callbacks for an action bar's left back button and its right button.
 */
package com.norvobex.utile;

public interface ActionBarClickListener {
	// ActionBar左边“返回”的按钮点击事件
	public abstract void onLeftClick();

	// ActionBar右边按钮的点击事件
	public abstract void onRightClick();
}
