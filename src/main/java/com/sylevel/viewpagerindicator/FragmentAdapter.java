package com.sylevel.viewpagerindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylevel.view.tabpage.ChildTabFragment;

import java.util.List;

/**
 * Pages of the tab bar, one ChildTabFragment each, in list order; the indicator takes each tab's
 * icons from its fragment.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<ChildTabFragment> mFragments;

    public FragmentAdapter(List<ChildTabFragment> fragments, FragmentManager fm) {
        super(fm);
        // The list is kept, not copied; its order is both the page order and the tab order.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public int getIconResId(int index) {
        // 0 when the fragment's icons were never set; the indicator then leaves the tab image
        // alone.
        return mFragments.get(index).getIconId();
    }

    public int getIconResIdShade(int index) {
        return mFragments.get(index).getIconIdShade();
    }
}
