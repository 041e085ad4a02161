/*
 * Slides a bottom panel up from below or down out of view over 250 ms, using translate animations
 * measured against the panel's own height.
 */
package com.norvobex.utile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部弹出面板的显示与隐藏动画
 */
public class AnimUtils {
	private static final long DURATION = 250;

	/** 面板从底部滑入 */
	public static void setlayoutVisibleAnim(ViewGroup layout, Context context) {
		// Y runs from 1 to 0 of the view's own height, so a 300 px panel starts 300 px below its
		// place and rises into it.
		TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(DURATION);
		layout.setVisibility(View.VISIBLE);
		layout.startAnimation(in);
	}

	/** 面板滑出到底部后隐藏，遮罩 shade（可为 null）一起隐藏 */
	public static void setlayoutGoneAnim(final View layout, Context context, final View shade) {
		// Mirrors the slide-in: Y goes from 0 to one full height, moving the panel down out of its
		// place.
		TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		out.setDuration(DURATION);
		layout.startAnimation(out);
		layout.setVisibility(View.GONE);
		if (shade != null) {
			shade.setVisibility(View.GONE);
		}
	}
}
