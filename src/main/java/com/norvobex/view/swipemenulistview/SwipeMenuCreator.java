package com.norvobex.view.swipemenulistview;

/**
 * Fills the menu of a row; the menu's view type is the row's item view type.
 */
public interface SwipeMenuCreator {
	/**
	 * Called on every row bind with an empty menu whose view type is already set.
	 */
	void create(SwipeMenu menu);
}
