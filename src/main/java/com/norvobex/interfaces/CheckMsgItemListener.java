package com.norvobex.interfaces;

/**
 * 长按 选择 接口
 */
public interface CheckMsgItemListener {

	/**
	 * Called with the item's new checked state and its list position.
	 */
	public void checkItem(boolean isCheck, int position);
}
