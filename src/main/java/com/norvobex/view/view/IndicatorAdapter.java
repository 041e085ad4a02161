package com.norvobex.view.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager adapter that also holds the titles of its pages, which a HorizontalScrollViewTab
 * shows as tabs.
 */
public abstract class IndicatorAdapter extends FragmentPagerAdapter {

	private List<String> titles = new ArrayList<>();

	public IndicatorAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitle(List<String> titles) {
		// Null becomes an empty list. A given list is kept as is, so later changes to it show up.
		this.titles = titles != null ? titles : new ArrayList<String>();
	}

	public List<String> getTitles() {
		return titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past the end of the title list have no title.
		return position < titles.size() ? titles.get(position) : null;
	}
}
