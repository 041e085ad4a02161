/*
 * Builds one tab per page of a bound ViewPager and keeps the tabs in step with the pager. Each tab
 * holds a normal layout and a selected layout, stacked and cross-faded through their alpha values
 * by setShade. selectTab sets one tab fully selected and the rest normal. onPageScrolled blends
 * the two tabs around the scroll offset. A tap on a tab switches the pager to that tab's page
 * without animation. Page change events are passed on to a listener set through
 * setOnPageChangeListener.
 */
package com.sylevel.view.tabpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.viewpagerindicator.FragmentAdapter;

/**
 * Bottom tab bar of a ViewPager: one tab_view per page, each holding a normal and a selected
 * version of its icon and title (the adapter's page title, else the layout's android:entries in
 * page order). While the pager scrolls the two versions of the tabs on either side are
 * cross-faded by the scroll offset; a tap on a tab switches straight to its page.
 */
public class IconTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    /**
     * Fallback titles read from android:entries, used by page index when the adapter gives no
     * title.
     */
    private CharSequence[] mTitles;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            // Valid as a page index because this layout's children are only the tabs, added in
            // page order.
            int newSelected = indexOfChild(view);
            setCurrentItemClick(newSelected);
        }
    };

    public IconTabPageIndicator(Context context) {
        this(context, null);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.tabPageIndicator);
        setOrientation(HORIZONTAL);
        // Only android:entries is read from the layout's attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        mTitles = a.getTextArray(0);
        a.recycle();
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again is a no-op, which keeps it from adding this as a listener
        // twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Needs a bound pager, since the adapter is read through mViewPager.
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // Icons are only set when the adapter is a FragmentAdapter; with other adapters the tab
        // layout's own images stay.
        FragmentAdapter iconAdapter = adapter instanceof FragmentAdapter ? (FragmentAdapter) adapter : null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = inflater.inflate(R.layout.tab_view, this, false);
            CharSequence title = adapter.getPageTitle(i);
            if (title == null && mTitles != null && i < mTitles.length) {
                title = mTitles[i];
            }
            TextView text = (TextView) tab.findViewById(R.id.tab_text);
            TextView textSelected = (TextView) tab.findViewById(R.id.tab_text_selected);
            // A missing or empty title hides both text views, so the tab shows only its icons.
            if (title == null || title.length() == 0) {
                text.setVisibility(GONE);
                textSelected.setVisibility(GONE);
            } else {
                text.setText(title);
                textSelected.setText(title);
            }
            if (iconAdapter != null) {
                int icon = iconAdapter.getIconResId(i);
                int iconShade = iconAdapter.getIconResIdShade(i);
                // A resource id of 0 means no icon, so the layout's image is left unchanged.
                if (icon != 0) {
                    ((ImageView) tab.findViewById(R.id.tab_image)).setImageResource(icon);
                }
                if (iconShade != 0) {
                    ((ImageView) tab.findViewById(R.id.tab_image_selected)).setImageResource(iconShade);
                }
            }
            tab.setOnClickListener(mTabClickListener);
            // Width 0 and weight 1 give every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Sets the shading of every tab again, because the new tabs start with both layouts fully
        // visible.
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Switches the pager to the given page at once, as a tap on its tab does.
     */
    public void setCurrentItemClick(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // false switches without the pager's scroll animation. selectTab then updates the tabs at
        // once, even when the page does not change and onPageSelected does not run.
        mViewPager.setCurrentItem(item, false);
        selectTab(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void selectTab(int item) {
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // A whole shade of 1 or 0, so any blend left by an unfinished scroll is cleared.
            setShade(child, isSelected ? 1f : 0f);
        }
    }

    /**
     * @param shade 0 shows the normal version of the tab, 1 the selected one
     */
    private void setShade(View tab, float shade) {
        tab.findViewById(R.id.tab_normal_layout).setAlpha(1f - shade);
        tab.findViewById(R.id.tab_selected_layout).setAlpha(shade);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 leaves the selection shading alone, and the last page has no following
        // tab to blend. Example: position 1 at offset 0.25 gives tab 1 a shade of 0.75 and tab 2 a
        // shade of 0.25.
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            setShade(getChildAt(position), 1f - positionOffset);
            setShade(getChildAt(position + 1), positionOffset);
        }
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
