package com.norvobex.utile.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Number of items the wheel shows. getItem indexes are expected to lie between 0 and this
	 * count minus 1.
	 */
	int getItemsCount();

	/**
	 * Get a View that displays the view at the specified position in the current content view. Returns
	 * the view to display
	 * 
	 * @param index
	 *            the position of the view for which the view is returned
	 * @param view
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will be attached to
	 */
	View getItem(int index, View view, ViewGroup parent);

	/**
	 * Get a View that displays empty content of the Wheel View
	 * 
	 * @param view
	 *            the old view to reuse if possible (may be null)
	 * @param parent
	 *            the parent that this view will be attached to Returns empty view to display
	 */
	View getEmptyItem(View view, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the WheelView adapter data.
	 * 
	 * @param observer
	 *            the observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer from the WheelView adapter data.
	 * 
	 * @param observer
	 *            the observer to remove
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
