package com.norvobex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvobex.FragmentII.AllPreliminaryFragment;
import com.norvobex.FragmentII.NewPreliminaryFragment;

/**
 * The two pages of the consultation screen: the user's questions and the list of all of them.
 */
public class MyPreFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * This must match the pages getItem can build.
	 */
	private static final int PAGER_COUNT = 2;

	public MyPreFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return PAGER_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is the user's questions. Every other position is the list of all questions.
		if (position == 0) {
			return new NewPreliminaryFragment();
		}
		return new AllPreliminaryFragment();
	}
}
