/*
 * Holds the look of one swipe-menu button; SwipeMenuLayout reads it through the package-private
 * getters when it builds the button's TextView.
 */
package com.norvobex.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: title, its size and color, background and width.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private String title;
	private Drawable background;
	private int titleColor;
	/**
	 * 0 or less leaves the TextView's default text size; a positive value is taken as sp.
	 */
	private int titleSize;
	/**
	 * Passed as the button's layout width in pixels.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	String getTitle() {
		return title;
	}

	Drawable getBackground() {
		return background;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getWidth() {
		return width;
	}
}
