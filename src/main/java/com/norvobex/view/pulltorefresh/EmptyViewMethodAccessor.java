package com.norvobex.view.pulltorefresh;

import android.view.View;

/**
 * Lets callers reach the empty-view setter of a wrapped AbsListView.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the actual <code>setEmptyView</code> method on the class that
	 * extends AbsListView. This is exposed so it can be called on the wrapped
	 * View, if it currently wraps an AbsListView.
	 * 
	 * @param emptyView
	 *            - View which is shown when the Adapter is empty
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Internal Method which is used to set Empty View, when the Wrapped View
	 * wraps an AdapterView. The actual method this calls will be
	 * <code>setEmptyView</code>, or <code>setEmptyViewInternal</code>
	 * 
	 * @param emptyView
	 *            - View which is shown when the Adapter is empty
	 */
	public void setEmptyView(View emptyView);

}
