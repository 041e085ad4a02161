/*
 * Saves, measures, decodes and compresses bitmaps. compressImage_By_proportion first decodes a
 * downsampled copy through getBitmapFromFile and sampleSize, then lowers the JPEG quality in steps
 * until the encoded size fits, and finally decodes that JPEG again.
 */
package com.norvobex.utile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、读取、保存
 */
public class ImageDispose {

	/** 保存为 JPEG（质量 100）；成功返回 true */
	public static boolean SaveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		try {
			// Parent directories are created so that saving into a new folder works.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** {宽, 高}；读不出时为 {0, 0} */
	public static int[] getWidthAndHeightByBitmap(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the header, so the image size is found without allocating
		// pixels; a failed read leaves -1, which is clamped to 0.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return new int[]{Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)};
	}

	/** 按扩展名判断是否图片；调用处传的是文件名（File.getName()），不是路径 */
	public static boolean isImageFile(String name) {
		String n = name.toLowerCase(java.util.Locale.US);
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
				|| n.endsWith(".bmp") || n.endsWith(".webp");
	}

	/** 按 width×height 取样解码 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		// The first decode reads only the bounds to choose the sample size; the second decode
		// loads the pixels at that size.
		o.inSampleSize = sampleSize(o.outWidth, o.outHeight, width, height);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), o);
	}

	/** 按比例缩到 width×height 以内，再降 JPEG 质量直到不超过 maxKb */
	public static Bitmap compressImage_By_proportion(String path, int width, int height, int maxKb) {
		Bitmap bitmap = getBitmapFromFile(new File(path), width, height);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		// Quality drops by 10 per pass, from 100 down to no lower than 10, so the file can still
		// be larger than maxKb. The size uses integer KB, so 1023 bytes counts as 0.
		while (bos.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		byte[] data = bos.toByteArray();
		Bitmap out = BitmapFactory.decodeByteArray(data, 0, data.length);
		// If the compressed bytes cannot be decoded, the sampled bitmap is returned instead.
		return out != null ? out : bitmap;
	}

	/**
	 * Doubles the sample size while halving again still leaves both sides at least the requested
	 * size. For example, 4000×3000 with a request of 1000×700: 2 gives 2000×1500, 4 gives
	 * 1000×750, and 8 would give a width of 500, so the result is 4.
	 */
	private static int sampleSize(int w, int h, int reqW, int reqH) {
		int size = 1;
		if (reqW <= 0 || reqH <= 0) {
			return size;
		}
		while (w / (size * 2) >= reqW && h / (size * 2) >= reqH) {
			size *= 2;
		}
		return size;
	}
}
