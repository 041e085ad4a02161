/*
 * Picasso transformation that turns a bitmap into a circle whose diameter is the source's shorter
 * side.
 */
package com.norvobex.picassostyle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

//圆形图片处理类
public class PicassoCircleTransform implements Transformation {

	/**
	 * Crops the middle square of the source and cuts it to a circle; the corners are transparent.
	 */
	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		// Example: a 300x200 source gives size 200, x = 50 and y = 0, so the centre 200x200 square
		// is kept.
		int y = (source.getHeight() - size) / 2;

		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap may return the source itself when the square is the whole image. The source
		// is recycled only when a separate copy was made.
		if (squared != source) {
			source.recycle();
		}

		// getConfig can be null, so ARGB_8888 is used then, which keeps the alpha needed for
		// transparent corners.
		Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(size, size, config);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		// The square has been drawn into the new bitmap by now, so it can be released.
		squared.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		// Picasso adds this to its cache key. The fixed string makes every circle crop of the same
		// image share one key.
		return "circle";
	}
}
