/*
 * The wrapper maps inner positions to real ones: for n real pages, inner 0 shows n-1, 1..n show
 * 0..n-1, and n+1 shows 0. Only one internal listener is registered with ViewPager. Callers'
 * listeners are kept in a separate list and receive positions the internal listener has
 * translated. When scrolling comes to rest on inner 0 or n+1, the internal listener jumps without
 * animation to the same real page at its inner position 1..n.
 */
package com.norvobex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager whose pages go round: after the last page comes the first again, and before the first
 * the last. The adapter given is wrapped in one with an extra page at each end, showing the page
 * from the other end; when the pager comes to rest on an extra page it jumps to the real one.
 * getAdapter, getCurrentItem, setCurrentItem and the page listeners all use real positions.
 */
public class LoopViewPager extends ViewPager {

	private LoopPagerAdapterWrapper mAdapter;

	/**
	 * Listeners added by callers; they see only real positions.
	 */
	private final List<OnPageChangeListener> mOuterPageChangeListeners = new ArrayList<>();

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Called on super because this class's addOnPageChangeListener only stores into the caller
		// list.
		super.addOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			// Stops the old wrapper from observing its adapter.
			mAdapter.detach();
		}
		mAdapter = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
		super.setAdapter(mAdapter);
		// Real 0 is inner 1, the first real page.
		setCurrentItem(0, false);
	}

	@Override
	public PagerAdapter getAdapter() {
		return mAdapter != null ? mAdapter.getRealAdapter() : null;
	}

	@Override
	public int getCurrentItem() {
		return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter == null) {
			super.setCurrentItem(item, smoothScroll);
			return;
		}
		int realItem = mAdapter.toInnerPosition(item);
		super.setCurrentItem(realItem, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// Only moves, with animation, when the real page differs; for example, on inner n+1 (real
		// 0), setCurrentItem(0) does nothing.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOuterPageChangeListeners.clear();
		if (listener != null) {
			mOuterPageChangeListeners.add(listener);
		}
	}

	@Override
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		mOuterPageChangeListeners.add(listener);
	}

	@Override
	public void removeOnPageChangeListener(OnPageChangeListener listener) {
		mOuterPageChangeListeners.remove(listener);
	}

	@Override
	public void clearOnPageChangeListeners() {
		mOuterPageChangeListeners.clear();
	}

	private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
		private float mPreviousOffset = -1;
		private float mPreviousPosition = -1;

		@Override
		public void onPageSelected(int position) {
			if (mAdapter == null) {
				return;
			}
			int realPosition = mAdapter.toRealPosition(position);
			// Drops repeats, so settling on inner n+1 and then jumping to inner 1 reports real 0
			// once.
			if (mPreviousPosition != realPosition) {
				mPreviousPosition = realPosition;
				for (OnPageChangeListener l : new ArrayList<>(mOuterPageChangeListeners)) {
					l.onPageSelected(realPosition);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int realPosition = position;
			if (mAdapter != null) {
				realPosition = mAdapter.toRealPosition(position);
				// Two zero offsets in a row on an extra page mean the pager is at rest there.
				// Example with 3 real pages: inner 4 maps to real 0, and the jump goes to inner 1.
				if (positionOffset == 0 && mPreviousOffset == 0
						&& (position == 0 || position == mAdapter.getCount() - 1)) {
					setCurrentItem(realPosition, false);
				}
			}
			mPreviousOffset = positionOffset;
			// Pages other than the last real one are passed on with their offset.
			if (mAdapter != null && realPosition != mAdapter.getRealCount() - 1) {
				for (OnPageChangeListener l : new ArrayList<>(mOuterPageChangeListeners)) {
					l.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
				}
			} else {
				// from the last page onwards the next page is the first one
				for (OnPageChangeListener l : new ArrayList<>(mOuterPageChangeListeners)) {
					// From the last real page, offsets are not passed on: listeners keep seeing
					// that page until past halfway, then page 0, both with zero offset.
					if (positionOffset > .5) {
						l.onPageScrolled(0, 0, 0);
					} else {
						l.onPageScrolled(realPosition, 0, 0);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mAdapter != null) {
				// super gives the inner position; this class's getCurrentItem returns the real
				// one.
				int position = LoopViewPager.super.getCurrentItem();
				int realPosition = mAdapter.toRealPosition(position);
				if (state == ViewPager.SCROLL_STATE_IDLE
						&& (position == 0 || position == mAdapter.getCount() - 1)) {
					setCurrentItem(realPosition, false);
				}
			}
			for (OnPageChangeListener l : new ArrayList<>(mOuterPageChangeListeners)) {
				l.onPageScrollStateChanged(state);
			}
		}
	};

	/**
	 * The given adapter with one extra page at each end: inner page 0 shows the last real page,
	 * inner page count+1 the first.
	 */
	static class LoopPagerAdapterWrapper extends PagerAdapter {

		private final PagerAdapter mAdapter;

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Re-notifies so that ViewPager sees changes of the real adapter as changes of the
				// wrapper.
				notifyDataSetChanged();
			}
		};

		LoopPagerAdapterWrapper(PagerAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void detach() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		PagerAdapter getRealAdapter() {
			return mAdapter;
		}

		int getRealCount() {
			return mAdapter.getCount();
		}

		/**
		 * Example with 3 real pages: inner 0 gives (0-1)%3 = -1, plus 3 is 2; inner 4 gives 3%3 =
		 * 0. An empty adapter maps everything to 0.
		 */
		int toRealPosition(int position) {
			int realCount = getRealCount();
			if (realCount == 0) {
				return 0;
			}
			int realPosition = (position - 1) % realCount;
			if (realPosition < 0) {
				realPosition += realCount;
			}
			return realPosition;
		}

		int toInnerPosition(int realPosition) {
			return realPosition + 1;
		}

		@Override
		public int getCount() {
			int realCount = getRealCount();
			// With no real pages, no extra pages are added.
			return realCount == 0 ? 0 : realCount + 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inner 0 and inner n both ask the real adapter for page n-1, so it may be asked for
			// the same real page twice.
			return mAdapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mAdapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mAdapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mAdapter.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return mAdapter.getItemPosition(object);
		}

		@Override
		public Parcelable saveState() {
			return mAdapter.saveState();
		}

		@Override
		public void restoreState(Parcelable bundle, ClassLoader classLoader) {
			mAdapter.restoreState(bundle, classLoader);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			mAdapter.setPrimaryItem(container, toRealPosition(position), object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mAdapter.getPageTitle(toRealPosition(position));
		}
	}
}
