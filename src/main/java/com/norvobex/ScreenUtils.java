/*
 * Delegates to ScreenUtil.getScreenWidth, so callers of either class get the same value.
 */
package com.norvobex;

import android.content.Context;

import com.norvobex.utile.ScreenUtil;

/**
 * 屏幕宽度（同 utile.ScreenUtil）
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}
}
