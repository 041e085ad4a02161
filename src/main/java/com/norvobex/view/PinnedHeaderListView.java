/*
 * The list is its own scroll listener and forwards to the caller's listener kept in
 * mOnScrollListener. On each scroll, onScroll gets the header view for the first visible row's
 * section from the adapter, lays it out outside the list and computes mHeaderOffset. dispatchDraw
 * then paints that header over the rows at that offset. Header rows that reach the top are made
 * invisible, so only the pinned copy shows there. Pinning needs an adapter that implements
 * PinnedSectionedHeaderAdapter.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sections (a SectionedBaseAdapter) whose current section header stays pinned at the
 * top while its rows scroll under it, and is pushed up by the next header. Clicks are reported as
 * section and position within the section.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The caller's listener; the one set on super is this list.
	 */
	private OnScrollListener mOnScrollListener;

	/**
	 * What the list needs of its adapter to pin the headers.
	 */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		int getPositionInSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getSectionHeaderViewType(int section);

		int getCount();
	}

	/**
	 * Null when the adapter does not implement the interface, which turns pinning off.
	 */
	private PinnedSectionedHeaderAdapter mAdapter;
	/**
	 * The pinned header: drawn, but not a child of the list; null when nothing is pinned.
	 */
	private View mCurrentHeader;
	/**
	 * View type of mCurrentHeader; a different type makes the adapter build a new view.
	 */
	private int mCurrentHeaderViewType = 0;
	/**
	 * Vertical shift of the pinned header: 0, or negative while the next header pushes it up.
	 */
	private float mHeaderOffset;
	private boolean mShouldPin = true;
	private int mCurrentSection = 0;
	/**
	 * Width mode from the last onMeasure, reused when measuring the pinned header.
	 */
	private int mWidthMode;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registered on super because this class's setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Dropped so a header from the previous adapter is not reused.
		mCurrentHeader = null;
		mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mAdapter == null || mAdapter.getCount() == 0 || !mShouldPin
				|| (firstVisibleItem < getHeaderViewsCount())) {
			// Nothing is pinned while pinning is off or list header views (addHeaderView) are
			// still on screen.
			mCurrentHeader = null;
			mHeaderOffset = 0.0f;
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View header = getChildAt(i);
				if (header != null) {
					header.setVisibility(VISIBLE);
				}
			}
			return;
		}

		// From here on, positions are adapter positions, without the list's header views.
		firstVisibleItem -= getHeaderViewsCount();

		int section = mAdapter.getSectionForPosition(firstVisibleItem);
		int viewType = mAdapter.getSectionHeaderViewType(section);
		// The old view is offered as convertView only when the view type is the same.
		mCurrentHeader = getSectionHeaderView(section, mCurrentHeaderViewType != viewType ? null : mCurrentHeader);
		ensurePinnedHeaderLayout(mCurrentHeader);
		mCurrentHeaderViewType = viewType;

		mHeaderOffset = 0.0f;

		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (mAdapter.isSectionHeader(i)) {
				// The first child is the row at the first visible position, so i -
				// firstVisibleItem gives the child index.
				View header = getChildAt(i - firstVisibleItem);
				if (header == null) {
					continue;
				}
				float headerTop = header.getTop();
				float pinnedHeaderHeight = mCurrentHeader.getMeasuredHeight();
				header.setVisibility(VISIBLE);
				// The next header is within the pinned height of the top, so the pinned one is
				// pushed up. Example: next header top 30 and height 40 gives offset -10.
				if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
					mHeaderOffset = headerTop - header.getHeight();
				} else if (headerTop <= 0) {
					// A header row at or above the top is hidden; the pinned copy stands in for
					// it.
					header.setVisibility(INVISIBLE);
				}
			}
		}

		// Redraws so dispatchDraw paints the header at its new offset.
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private View getSectionHeaderView(int section, View oldView) {
		// A new layout is needed only for a new section or a newly built view.
		boolean shouldLayout = section != mCurrentSection || oldView == null;
		View view = mAdapter.getSectionHeaderView(section, oldView, this);
		if (shouldLayout) {
			ensurePinnedHeaderLayout(view);
			mCurrentSection = section;
		}
		return view;
	}

	private void ensurePinnedHeaderLayout(View header) {
		// Work is done only when the header requested layout: the width is the list's, and the
		// height is exact when the layout params give a positive height, otherwise natural.
		if (header.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
			int heightSpec;
			ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
			if (layoutParams != null && layoutParams.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			header.measure(widthSpec, heightSpec);
			// Laid out at 0,0; where it shows on screen comes from the canvas translation in
			// dispatchDraw.
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so it covers the rows beneath.
		super.dispatchDraw(canvas);
		if (mAdapter == null || !mShouldPin || mCurrentHeader == null) {
			return;
		}
		int saveCount = canvas.save();
		canvas.translate(0, mHeaderOffset);
		// Clipped to the header's height so nothing outside its box is painted over the rows.
		canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
		mCurrentHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
	}

	public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	/**
	 * Click on a row of the list, told as section and position in the section, or on a section
	 * header.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			// ListView wraps the adapter in a HeaderViewListAdapter when header or footer views
			// are added; unwrapping it and subtracting the header count gives the adapter
			// position. Clicks on those extra views, or on a non-sectioned adapter, are ignored.
			ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
			int position = rawPosition;
			if (adapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
				position = rawPosition - wrapper.getHeadersCount();
				adapter = wrapper.getWrappedAdapter();
			}
			if (!(adapter instanceof PinnedSectionedHeaderAdapter) || position < 0 || position >= adapter.getCount()) {
				return;
			}
			PinnedSectionedHeaderAdapter sectionedAdapter = (PinnedSectionedHeaderAdapter) adapter;
			int section = sectionedAdapter.getSectionForPosition(position);
			int positionInSection = sectionedAdapter.getPositionInSectionForPosition(position);
			// A position in section of -1 marks the section header row itself.
			if (positionInSection == -1) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, positionInSection, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
