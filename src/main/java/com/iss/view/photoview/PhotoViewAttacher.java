package com.iss.view.photoview;

import android.widget.ImageView;

/**
 * The served chrisbanes PhotoViewAttacher under the app's name, with its tap listener.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	/**
	 * Told of a tap anywhere on the view, with its position in the view.
	 */
	public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	}

	/**
	 * Behaves as the library attacher; listeners of the nested interface are also library
	 * OnViewTapListeners.
	 */
	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
