/*
 * Supplies tab labels and page fragments to an IndicatorViewPager from two parallel lists: the
 * titles set the page count and each tab's text, and the fragment at the same index fills that
 * page. Only the four-argument constructor stores the lists and the inflater. The one-argument
 * constructor leaves them unset.
 */
package com.norvobex.FragmentII.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.R;

import java.util.List;

public class SparrowIndicatorFragmentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	private List<LazyFragment> mFragments;
	private List<String> mTitles;
	private Context mContext;
	private FragmentManager mFragmentManager;

	private LayoutInflater inflate;

	public SparrowIndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	public SparrowIndicatorFragmentPagerAdapter(FragmentManager fragmentManager, Context context, List<String> titles,
			List<LazyFragment> fragments) {
		super(fragmentManager);
		this.mFragments = fragments;
		this.mTitles = titles;
		this.mFragmentManager = fragmentManager;
		mContext = context;
		inflate = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count comes from the titles, so the fragment list needs at least as many entries or
		// getFragmentForPage runs past its end.
		return mTitles.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		// A recycled tab view is reused as is, and only new tabs inflate sparrow_top_view; the
		// cast below needs that layout's root to be a TextView.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.sparrow_top_view, container, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(mTitles.get(position));
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		return mFragments.get(position);
	}

}
