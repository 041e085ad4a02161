/*
 * Pages through a fixed list of views built elsewhere. Each page object is the view itself, added
 * to the pager's container when shown and removed when released.
 */
package com.norvobex.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over ready-made page views (the emoji pages of the input bars); titles may be null.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private ViewPager viewPager;
	private List<View> views;
	private List<String> titles;

	public ViewPagerAdapter(ViewPager viewPager, ArrayList<View> views, List<String> titles) {
		this.viewPager = viewPager;
		this.views = views != null ? views : new ArrayList<View>();
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so one still attached elsewhere is detached first;
		// addView would throw otherwise.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns null when no titles were given or this position has none.
		return titles != null && position < titles.size() ? titles.get(position) : null;
	}
}
