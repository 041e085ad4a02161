/*
 * An image view that holds its last non-null bitmap and recycles it when cleared. Passing null to
 * setImageBitmap recycles the held bitmap and shows nothing. recycle(showDefault) can first show a
 * default resource, then recycles whatever bitmap is still held.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可回收的imageview or ImageButton (显示图片，可自动释放之前的图片以节省内存）
 * 
 */
public class RecycleImageView extends ImageView {
	private Context mContext;
	/**
	 * 0 means no default; recycle then clears the image instead.
	 */
	private int defaultImageRes = 0;
	private Bitmap bitmap = null;

	public RecycleImageView(Context context) {
		super(context);
		init(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
	}

	public void setDefault(int resId) {
		defaultImageRes = resId;
	}

	/**
	 * A new bitmap replaces the held reference without recycling the previous one; only a null
	 * argument recycles.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {	
			// 载入新的图片
			if (bm != null) {
				bitmap = bm;
			}
			// 回收旧的图片
			else if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				super.setImageBitmap(bitmap);
			} else {
			
				super.setImageBitmap(null);
			}
	
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void recycle(boolean showDefault) {
		if (showDefault) {
			if (defaultImageRes == 0) {
				// This call already recycles and clears the held bitmap, so the block below then
				// finds it null.
				setImageBitmap(null);
			} else {
				// setImageResource does not pass through the override, so the held bitmap is
				// recycled by the block below after the default is shown.
				setImageResource(defaultImageRes);
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
	
		}
	}
}
