/*
 * Thin file helpers that pass straight through to FileUtils, plus UTF-8 text saving and
 * proportional bitmap scaling.
 */
package com.norvobex.utile;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件与图片的小工具
 */
public class Global {

	public static boolean CopyFile(File from, File to) {
		return FileUtils.copyfile(from, to, true);
	}

	public static void DeleteDir(File dir) {
		FileUtils.deleteDir(dir);
	}

	/** 把文本（UTF-8）写进文件，覆盖原内容 */
	public static void SaveFile(File file, String text) {
		if (text == null) {
			return;
		}
		try {
			if (file.getParentFile() != null) {
				// Missing parent directories are created first, so a write into a new folder does
				// not fail.
				file.getParentFile().mkdirs();
			}
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				w.write(text);
			} finally {
				w.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等比缩放图片。mode 1：宽缩放到 width；mode 2：高缩放到 height；其它：整张放进 width×height。
	 * recycle 为 true 时回收原图。失败返回 null。
	 */
	public static Bitmap getScaleImage(Bitmap src, int width, int height, int mode, boolean recycle) {
		if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0 || width <= 0 || height <= 0) {
			return null;
		}
		float sw = (float) width / src.getWidth();
		float sh = (float) height / src.getHeight();
		// For example, a 400×200 source with width and height of 100 and mode 3 gives sw 0.25 and
		// sh 0.5; min picks 0.25, so the result is 100×50.
		float scale = mode == 1 ? sw : mode == 2 ? sh : Math.min(sw, sh);
		// Math.max(1, ...) stops a very thin image from rounding down to a zero size, which
		// createScaledBitmap rejects.
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
		// createScaledBitmap can return the source itself when the size is unchanged, so recycling
		// is skipped in that case to keep the result usable.
		if (recycle && out != src) {
			src.recycle();
		}
		return out;
	}
}
