/*
 * Blurs a bitmap by averaging each pixel with its neighbours. The first pass runs along rows into
 * a scratch array, the second runs along columns back into the pixel array, and the result is
 * written back to the bitmap.
 */
package com.norvobex.utile.doblur;

import android.graphics.Bitmap;

/**
 * 快速模糊（stack blur：每个像素取半径内的加权平均，横竖各做一遍）
 */
public class FastBlur {

	/** 半径为 radius 的模糊（取整后同 doBlur，返回新图） */
	public static Bitmap blurBitmap(Bitmap source, float radius) {
		return doBlur(source, Math.round(radius), false);
	}

	/**
	 * @param canReuseInBitmap true 时直接改 source（须可变），否则在副本上做
	 */
	public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
		// Unless reuse is allowed and source is mutable, the blur runs on a mutable ARGB_8888 copy
		// and source is left as it was. A radius below 1 returns that bitmap unblurred.
		Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		pass(pix, tmp, w, h, radius, true);
		pass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 一个方向上的三角权重平均（权重 radius+1-|d|），边缘像素外延 */
	private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		// The weights r+1-|d| for d from -r to r add up to (r+1)². For example, r=1 gives weights
		// 1, 2, 1 and div 4, so each channel stays within 0..255.
		int div = (r + 1) * (r + 1);
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				long a = 0, red = 0, g = 0, b = 0;
				for (int d = -r; d <= r; d++) {
					// Neighbours past either end are clamped to the edge pixel, so the edge value
					// repeats.
					int k = Math.min(len - 1, Math.max(0, i + d));
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					int weight = r + 1 - Math.abs(d);
					a += ((p >>> 24) & 0xff) * weight;
					red += ((p >> 16) & 0xff) * weight;
					g += ((p >> 8) & 0xff) * weight;
					b += (p & 0xff) * weight;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				out[idx] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
			}
		}
	}
}
