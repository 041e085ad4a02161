/*
 * Couples a ViewPager to a newly built TabIndicatorView: setViewPager reads the page titles,
 * replaces the strip's only child and registers this view as the pager's page listener, and
 * onPageScrolled then forwards every scroll step to the strip. Titles come from an
 * IndicatorAdapter's list when the pager has one, otherwise from getPageTitle.
 */
package com.norvobex.view.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling tab strip of a ViewPager: holds a TabIndicatorView with one tab per page title, moves
 * its underline with the pager and switches the pager when a tab is tapped.
 */
public class HorizontalScrollViewTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/** At most this many tabs share the screen width. */
	private static final int MAX_VISIBLE_TABS = 4;

	private ViewPager mViewPager;

	private TabIndicatorView mTabView;

	public HorizontalScrollViewTab(Context context) {
		super(context);
	}

	public HorizontalScrollViewTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setViewPager(ViewPager viewPager) {
		// Unhooks the previous pager so only the current one keeps driving the strip.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		List<String> titles = new ArrayList<>();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter instanceof IndicatorAdapter) {
			titles.addAll(((IndicatorAdapter) adapter).getTitles());
		} else if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				CharSequence title = adapter.getPageTitle(i);
				// A missing page title becomes an empty string, so the list keeps one entry per
				// page.
				titles.add(title == null ? "" : title.toString());
			}
		}
		removeAllViews();
		// Between 1 and MAX_VISIBLE_TABS: 6 titles give 4, 2 give 2, and no titles or no adapter
		// still give 1.
		int visible = Math.max(1, Math.min(MAX_VISIBLE_TABS, titles.size()));
		mTabView = new TabIndicatorView(getContext(), visible, titles);
		addView(mTabView);
		viewPager.addOnPageChangeListener(this);
		mTabView.setCurrentItem(viewPager.getCurrentItem(), 0);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// positionOffset is the fraction scrolled toward the next page, so halfway from page 1 to
		// page 2 passes (1, 0.5).
		mTabView.setCurrentItem(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
