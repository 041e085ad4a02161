package com.norvobex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvobex.FragmentII.SparrowFriendCircleFragment;
import com.norvobex.FragmentII.SparrowFriendCircleFragment2;

/**
 * The two pages of the health-circle tab: the community page (own posts and messages) and the
 * feed of posts.
 */
public class MyAreaFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * This must match the pages getItem can build.
	 */
	private static final int PAGER_COUNT = 2;

	public MyAreaFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return PAGER_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is the community page. Every other position is the feed of posts.
		if (position == 0) {
			return new SparrowFriendCircleFragment();
		}
		return new SparrowFriendCircleFragment2();
	}
}
