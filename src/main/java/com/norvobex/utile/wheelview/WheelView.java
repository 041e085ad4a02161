package com.norvobex.utile.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel widget that the listeners of this package are told about; it is the one widget
 * written as com.norvobex.view.wheel.WheelView.
 */
public class WheelView extends com.norvobex.view.wheel.WheelView {

	/**
	 * Only passes the constructors through. All behavior is in com.norvobex.view.wheel.WheelView.
	 */
	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
