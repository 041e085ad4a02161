/*
 * Each constructor only passes its arguments to RecyclerView, so creating it from XML or from code
 * behaves exactly as a plain RecyclerView.
 */
package com.norvobex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The hospital list's RecyclerView.
 */
public class LoadMoreRecyclerView extends RecyclerView {

	public LoadMoreRecyclerView(Context context) {
		super(context);
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
