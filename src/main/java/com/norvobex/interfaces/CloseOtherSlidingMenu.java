/*
 * Callback, given a list position, for closing other open sliding menus.
 */
package com.norvobex.interfaces;

/**
 * 打开一个滑动菜单，关闭其余打开的滑动菜单
 */
public interface CloseOtherSlidingMenu {

	void closeOtherSlidingMenu(int position);
}
