/*
 * Shows bitmaps reshaped before display: corners rounded at a 50-pixel radius, optionally
 * downscaled and blurred first, or composited into a template shape supplied by the application.
 * The `bitmap` field is shared by setImageBitmap and setImageBitmapModleRound, so a null argument
 * to either redisplays whatever was stored last. setImageBitmapBgRound keeps its own rounded copy
 * in `bgbitmap`.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.doblur.FastBlur;

/**
 * 带拐角的iamgeview
 */
public class CircleImageView extends ImageView {

	private Bitmap bitmap, bgbitmap;
	private boolean Obfuscation = false; // 模糊

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleImageView(Context context) {
		super(context);
	}

	/**
	 * The previous rounded copy is recycled before a new one is made, but the caller's bitmap is
	 * left untouched; a null argument just shows the existing copy again.
	 */
	public void setImageBitmapBgRound(Bitmap bm) {
		if (bm != null) {
			if (bgbitmap != null && !bgbitmap.isRecycled()) {
				bgbitmap.recycle();
				bgbitmap = null;
			}
			bgbitmap = toRoundBitmap(bm);
		}
		if (bgbitmap != null && !bgbitmap.isRecycled()) {
			super.setImageBitmap(bgbitmap);
		} else {
			super.setImageBitmap(null);
		}
	}

	public boolean isObfuscation() {
		return Obfuscation;
	}

	/**
	 * Changing the flag does not redraw; it takes effect from the next setImageBitmap call.
	 */
	public void setObfuscation(boolean obfuscation) {
		Obfuscation = obfuscation;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			bitmap = bm;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			if (Obfuscation) {
				// The stored bitmap stays unblurred, so every call while blurring is on blurs the
				// original once.
				super.setImageBitmap(blur(bitmap));
			} else {
				super.setImageBitmap(bitmap);
			}
		} else {
			super.setImageBitmap(null);
		}
	}

	private Bitmap blur(Bitmap bkg) {
		float scaleFactor = 4;
		float radius = 2;

		// Works at a quarter size: a 400x300 source gives a 100x75 overlay, and the canvas scale
		// of 0.25 makes the whole source land inside it with bitmap filtering. Sizes are
		// truncated, so a source under 4 pixels wide or high yields a zero dimension, which
		// createBitmap rejects.
		Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor), (int) (bkg.getHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		return toRoundBitmap(new BitmapDrawable(getResources(), overlay).getBitmap());
	}

	private Bitmap blurRender(Bitmap bkg) {
		float scaleFactor = 4;
		float radius = 2;

		Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor), (int) (bkg.getHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.blurBitmap(overlay, radius);
		return toRoundBitmap(new BitmapDrawable(getResources(), overlay).getBitmap());
	}

	/**
	 * Draws an opaque rounded rectangle as a mask, then the source with SRC_IN so only pixels
	 * inside it survive; only the mask's alpha matters, not its colour. The output matches the
	 * source size and the source is not recycled.
	 */
	private Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, 50, 50, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return output;
	}

	public Bitmap getImageBitmapModleRound(Bitmap btm) {
		Bitmap output = null;
		try {
			if (btm != null && !btm.isRecycled()) {
				Bitmap roundHead = SiXinApplication.getIns().getRoundBitmapModle();
				if (roundHead != null && !roundHead.isRecycled()) {
					float scale = 1.0f;
					// Scaling only shrinks, taking the smaller ratio so both sides fit: a 200x100
					// photo against a 100x100 template gives ratios 0.5 and 1.0, so scale 0.5 and
					// a 100x50 scaled bitmap; smaller photos keep scale 1.
					if (btm.getWidth() > roundHead.getWidth() || btm.getHeight() > roundHead.getHeight()) {
						// scale the bitmap down so it fits inside the round template
						float Wscale = (float) roundHead.getWidth() / btm.getWidth();
						float Hscale = (float) roundHead.getHeight() / btm.getHeight();
						scale = Wscale <= Hscale ? Wscale : Hscale;
					}
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale); // 长和宽放大缩小的比例
					Bitmap btmp = Bitmap.createBitmap(btm, 0, 0, btm.getWidth(), btm.getHeight(), matrix, true);
					Bitmap.Config config = roundHead.getConfig();
					if (config == null) {
						config = Bitmap.Config.ARGB_8888;
					}
					output = Bitmap.createBitmap(roundHead.getWidth(), roundHead.getHeight(), config);
					Canvas canvas = new Canvas(output);
					canvas.drawBitmap(roundHead, 0, 0, null);
					Paint paint = new Paint();
					// SRC_ATOP paints the photo only where the template already has pixels and
					// keeps the template's alpha, so the template decides the final shape.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
					// The source rectangle is the whole scaled bitmap unless the original exceeded
					// the template on that side; the destination is always the full template, so
					// the 100x50 scaled photo above is stretched to 100x100.
					int left = 0, top = 0, right = btmp.getWidth(), bottom = btmp.getHeight();
					if (btm.getWidth() > roundHead.getWidth()) {
						left = (btmp.getWidth() - roundHead.getWidth()) / 2;
						right = btmp.getWidth() - left;
					}
					if (btm.getHeight() > roundHead.getHeight()) {
						top = (btmp.getHeight() - roundHead.getHeight()) / 2;
						bottom = btmp.getHeight() - top;
					}
					canvas.drawBitmap(btmp, new Rect(left, top, right, bottom), new Rect(0, 0, roundHead.getWidth(),
							roundHead.getHeight()), paint);
					if (btmp != null && !btmp.isRecycled()) {
						btmp.recycle();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input is recycled here on every path, including failure and a missing template,
			// so callers must not reuse it; the method returns null when nothing was composited.
			if (btm != null && !btm.isRecycled()) {
				btm.recycle();
			}
		}
		return output;
	}

	/**
	 * image 换成 bp后效果
	 */
	public void setImageBitmapModleRound(Bitmap photo) {
		Bitmap bm = getImageBitmapModleRound(photo);
		if (bm != null) {
			bitmap = bm;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			super.setImageBitmap(bitmap);
		} else {
			super.setImageBitmap(null);
		}
	}

}
