package com.iss.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view of the picture previews: the served chrisbanes PhotoView under the app's
 * name.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	/**
	 * Layout inflation uses the (Context, AttributeSet) form; all three constructors only pass
	 * through to the library view.
	 */
	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public PhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
}
