/*
 * Picasso transformation that returns a blurred, quarter-size copy of the image and recycles the
 * source.
 */
package com.norvobex.picassostyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norvobex.utile.doblur.FastBlur;
import com.squareup.picasso.Transformation;

public class ImageblurTransform implements Transformation {

	private int blur = 3;

	private Context context;
	
	public ImageblurTransform(Context context) {
		super();
		this.context = context;

	}

	@Override
	public Bitmap transform(Bitmap source) {

		Bitmap b = blurRender(source);

		source.recycle();

		return b;

	}

	/**
	 * 缩小后模糊处理
	 */
	private Bitmap blurRender(Bitmap bkg) {
		float scaleFactor = 4;

		// The overlay is a quarter of each side, so 800x600 becomes 200x150; the canvas scale
		// below fits the full image into it.
		Bitmap overlay = Bitmap.createBitmap(
				(int) (bkg.getWidth() / scaleFactor),
				(int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(overlay);

		canvas.scale(1 / scaleFactor, 1 / scaleFactor);

		Paint paint = new Paint();

		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		canvas.drawBitmap(bkg, 0, 0, paint);

		// FastBlur works on the reduced bitmap, a sixteenth of the original pixel count, and is
		// passed blur (3), which key also includes.
		overlay = FastBlur.doBlur(overlay, blur, false);

		return overlay;
	}

	@Override
	public String key() {
		return "imageblur" + blur;
	}
}
