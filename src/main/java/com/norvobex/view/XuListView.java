package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker list of the health records screen; TuListView does the work.
 */
public class XuListView extends TuListView {

	/**
	 * Only the XML constructor exists, so this view is only made by inflation.
	 */
	public XuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
