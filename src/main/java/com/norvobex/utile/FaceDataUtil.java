/*
 * Replaces emoji codes written in square brackets inside chat text with ImageSpans. Codes are
 * looked up by index in FACE_SMILEY_CODE, and the matching drawable id is at the same index in
 * FACE_SMILEY. A single shared instance holds the application context used to load the images. A
 * code that is not in the tables keeps its original text.
 */
package com.norvobex.utile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：表情码（如 "[微笑]"）与表情图片（drawable）一一对应，FACE_SMILEY 与 FACE_SMILEY_CODE 同序。
 * 表情图片不在代码树里，所以两张表为空：文字里的表情码原样显示。
 */
public class FaceDataUtil {
	/**
	 * Matches '[' followed by 1 to 8 characters that are not brackets, then ']'. "[微笑]" matches;
	 * "[[x]]" only matches its inner "[x]".
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
	private static FaceDataUtil ins;

	/** 表情图片的 drawable id */
	public int[] FACE_SMILEY = new int[0];
	/** 表情码，与 FACE_SMILEY 同序 */
	public String[] FACE_SMILEY_CODE = new String[0];

	private final Context context;

	private FaceDataUtil(Context context) {
		// The application context is kept so that the shared instance does not hold on to the
		// first caller's Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized FaceDataUtil getIns(Context context) {
		if (ins == null) {
			ins = new FaceDataUtil(context);
		}
		return ins;
	}

	/**
	 * A linear search returning the index shared by both tables, or -1; it relies on the two
	 * arrays staying the same length and in the same order.
	 */
	private int indexOf(String code) {
		for (int i = 0; i < FACE_SMILEY_CODE.length; i++) {
			if (FACE_SMILEY_CODE[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}

	/** 是否是已知的表情码 */
	public boolean isRxFace(String code) {
		return code != null && indexOf(code) >= 0;
	}

	/** 表情码对应的图片，按 scale 缩放；未知的码返回 null */
	public Drawable getSmallByKey(String code, float scale) {
		int i = indexOf(code);
		if (i < 0) {
			return null;
		}
		Drawable d = context.getResources().getDrawable(FACE_SMILEY[i]);
		// A scale of zero or less falls back to 1, so the drawable keeps its intrinsic size.
		float s = scale > 0 ? scale : 1f;
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * s), (int) (d.getIntrinsicHeight() * s));
		return d;
	}

	/** 把文字里的表情码换成表情图片 */
	public SpannableString getExpressionString(Context context, String text, float scale) {
		// A null text becomes an empty span. Each match gets a span only when getSmallByKey finds
		// the code, and the context parameter is not used.
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher m = FACE.matcher(span);
		while (m.find()) {
			Drawable d = getSmallByKey(m.group(), scale);
			if (d != null) {
				span.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
