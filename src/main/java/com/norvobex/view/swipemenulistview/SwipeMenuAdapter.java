/*
 * Wraps the list's adapter so that ListView gets SwipeMenuLayout rows: getView wraps or reuses the
 * wrapped adapter's view, createMenu builds a new menu through SwipeMenuListView's creator, and
 * button taps go back to the same list view. All other adapter calls go straight to the wrapped
 * adapter, so counts, ids, view types and observers stay those of the caller's data.
 */
package com.norvobex.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Puts each row of the wrapped adapter into a SwipeMenuLayout with the menu the creator makes for
 * the row's view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClick {

	/**
	 * The caller's adapter; it still makes every content view and answers every data question.
	 */
	private final ListAdapter mAdapter;
	private final Context mContext;
	private final SwipeMenuListView mListView;

	SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
		mAdapter = adapter;
		mContext = context;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A recycled row: its menu is closed first, so a row left open does not come back open at
		// a new position, and its old content view is handed to the wrapped adapter as
		// convertView.
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			layout.closeMenu();
			View contentView = mAdapter.getView(position, layout.getContentView(), parent);
			if (contentView != layout.getContentView()) {
				layout.setContentView(contentView);
			}
			layout.setMenu(createMenu(position));
		} else {
			View contentView = mAdapter.getView(position, null, parent);
			layout = new SwipeMenuLayout(mContext, contentView, createMenu(position), this);
		}
		// Set on every call, for reused and new rows alike, because button taps report the row by
		// this position.
		layout.setPosition(position);
		return layout;
	}

	private SwipeMenu createMenu(int position) {
		SwipeMenu menu = new SwipeMenu(mContext);
		menu.setViewType(mAdapter.getItemViewType(position));
		mListView.createMenu(menu);
		return menu;
	}

	@Override
	public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
		mListView.onMenuItemClick(layout, menu, index);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}
