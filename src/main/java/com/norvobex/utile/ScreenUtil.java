/*
 * Returns the screen width and height in pixels from the display metrics; the height is widened to
 * double.
 */
package com.norvobex.utile;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static double getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
