/*
 * Holds the tag data and the set of positions to show as checked. It tells a registered listener
 * whenever that set is replaced or notifyDataChanged() is called.
 */
package com.norvobex.view.FlowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Items of a TagFlowLayout: subclasses make the view of each tag; the positions given to
 * setSelectedList start out checked.
 */
public abstract class TagAdapter<T> {
	protected List<T> mTagDatas;
	private OnDataChangedListener mOnDataChangedListener;
	private final HashSet<Integer> mCheckedPosList = new HashSet<>();

	public TagAdapter(List<T> datas) {
		// A null list becomes an empty one, so getCount() returns 0 rather than failing.
		mTagDatas = datas != null ? datas : new ArrayList<T>();
	}

	interface OnDataChangedListener {
		void onChanged();
	}

	void setOnDataChangedListener(OnDataChangedListener listener) {
		mOnDataChangedListener = listener;
	}

	public void setSelectedList(Set<Integer> set) {
		// The caller's set is copied into the held set, so later changes to it are not seen; null
		// clears the selection.
		mCheckedPosList.clear();
		if (set != null) {
			mCheckedPosList.addAll(set);
		}
		notifyDataChanged();
	}

	HashSet<Integer> getPreCheckedList() {
		// Returns the held set itself, not a copy.
		return mCheckedPosList;
	}

	public int getCount() {
		return mTagDatas.size();
	}

	public void notifyDataChanged() {
		if (mOnDataChangedListener != null) {
			mOnDataChangedListener.onChanged();
		}
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
