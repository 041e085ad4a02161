/*
 * Loads a drawable resource and sets its bounds to its intrinsic size, which setCompoundDrawables
 * needs in order to draw it at all.
 */
package com.norvobex.utile;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 取带边界的 drawable（可直接用于 setCompoundDrawables）
 */
public class ImageUtils {

	public static Drawable getBoundsDrawable(Context context, int resId) {
		Drawable d = context.getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
