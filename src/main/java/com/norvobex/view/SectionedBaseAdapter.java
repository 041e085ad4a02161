/*
 * Maps the ListView's flat positions onto section and index pairs: each section takes one header
 * position followed by getCountForSection items, and every final ListView method translates a
 * position and forwards it to the section-based abstract methods. Totals, per-section counts and
 * per-position lookups are cached in sparse arrays and filled lazily. The notify methods clear
 * them, so subclasses must call notifyDataSetChanged or notifyDataSetInvalidated whenever sections
 * or counts change, or stale positions will be returned.
 */
package com.norvobex.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter in sections for a PinnedHeaderListView: each section is a header row followed by
 * its items. Subclasses give the sections, their item counts and views; the flat list positions
 * are worked out here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	/**
	 * Both are 0 but never collide: getItemViewType(int) adds getItemViewTypeCount() to header
	 * types, so with the defaults items get type 0 and headers type 1.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 0;

	/**
	 * Position to index in section, position to section, and section to item count; -1 in the two
	 * ints below means not yet computed.
	 */
	private final SparseArray<Integer> mSectionPositionCache = new SparseArray<>();
	private final SparseArray<Integer> mSectionCache = new SparseArray<>();
	private final SparseArray<Integer> mSectionCountCache = new SparseArray<>();
	private int mCount = -1;
	private int mSectionCount = -1;

	@Override
	public void notifyDataSetChanged() {
		// The caches are cleared first, so the views the superclass then requests see the new
		// counts.
		clearCaches();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		clearCaches();
		super.notifyDataSetInvalidated();
	}

	private void clearCaches() {
		mSectionCache.clear();
		mSectionPositionCache.clear();
		mSectionCountCache.clear();
		mCount = -1;
		mSectionCount = -1;
	}

	@Override
	public final int getCount() {
		if (mCount >= 0) {
			return mCount;
		}
		int count = 0;
		// Each section adds its items plus one header: sections of 2 and 0 items give 4 positions,
		// with headers at 0 and 3.
		for (int i = 0; i < internalGetSectionCount(); i++) {
			count += internalGetCountForSection(i);
			count++; // the header
		}
		mCount = count;
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
		}
		return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final int getViewTypeCount() {
		// Must cover both ranges used by getItemViewType(int): item types first, then header types
		// after them.
		return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
	}

	@Override
	public final int getSectionForPosition(int position) {
		Integer cachedSection = mSectionCache.get(position);
		if (cachedSection != null) {
			return cachedSection;
		}
		int sectionStart = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			int sectionCount = internalGetCountForSection(i);
			// sectionEnd is one past the section's last item; in the 2-and-0 example, position 3
			// lies outside section 0's range 0 to 2 and inside section 1's range 3 to 3.
			int sectionEnd = sectionStart + sectionCount + 1;
			if (position >= sectionStart && position < sectionEnd) {
				mSectionCache.put(position, i);
				return i;
			}
			sectionStart = sectionEnd;
		}
		// A position past the end maps to section 0 instead of failing.
		return 0;
	}

	/**
	 * Index of the row within its section, or -1 for the section's header row.
	 */
	public int getPositionInSectionForPosition(int position) {
		Integer cachedPosition = mSectionPositionCache.get(position);
		if (cachedPosition != null) {
			return cachedPosition;
		}
		int sectionStart = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			int sectionCount = internalGetCountForSection(i);
			int sectionEnd = sectionStart + sectionCount + 1;
			if (position >= sectionStart && position < sectionEnd) {
				// The header sits at sectionStart, so it comes out as -1 and the first item as 0.
				int positionInSection = position - sectionStart - 1;
				mSectionPositionCache.put(position, positionInSection);
				return positionInSection;
			}
			sectionStart = sectionEnd;
		}
		// Past the end it returns 0, the same as a first item.
		return 0;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		// Walks the sections without the position caches, stopping early once the position lies
		// before the next header.
		int sectionStart = 0;
		for (int i = 0; i < internalGetSectionCount(); i++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				return false;
			}
			sectionStart += internalGetCountForSection(i) + 1;
		}
		return false;
	}

	public int getItemViewType(int section, int position) {
		return ITEM_VIEW_TYPE;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	private int internalGetCountForSection(int section) {
		Integer cachedSectionCount = mSectionCountCache.get(section);
		if (cachedSectionCount != null) {
			return cachedSectionCount;
		}
		// Asked once per section until the caches are cleared.
		int sectionCount = getCountForSection(section);
		mSectionCountCache.put(section, sectionCount);
		return sectionCount;
	}

	private int internalGetSectionCount() {
		if (mSectionCount >= 0) {
			return mSectionCount;
		}
		mSectionCount = getSectionCount();
		return mSectionCount;
	}
}
