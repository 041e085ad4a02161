/*
 * Places a ViewPager above an IconTabPageIndicator, with three ChildTabFragments that carry the
 * same pair of drawables. The test clicks the third tab and checks the pager page, the page-change
 * listener set on the indicator and the alpha of both icon layouts. Every click is followed by
 * running the main looper, because the page switch and the shading only show up after posted work
 * has run.
 */
package com.sylevel.view.tabpage;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.sylevel.R;
import com.sylevel.viewpagerindicator.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The tab bar of the main screen: its tabs carry the fragments' icons and switch the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconTabPageIndicatorTest {

    @Test
    public void tappingATabShowsItsPageAndShadesItsIcon() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(host);
        // A view id lets the fragment pages be attached to the pager.
        pager.setId(0x7e000002);
        IconTabPageIndicator indicator = new IconTabPageIndicator(host);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(indicator);
        host.setContentView(root);

        List<ChildTabFragment> fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ChildTabFragment tab = new ChildTabFragment();
            tab.setIconIdShade(com.norvobex.R.drawable.pullrefresh_01, com.norvobex.R.drawable.pullrefresh_02);
            fragments.add(tab);
        }
        pager.setAdapter(new FragmentAdapter(fragments, host.getSupportFragmentManager()));
        // A limit of 2 keeps all three pages attached whichever one is shown, so fragment 2 is
        // added by the time of the last assertion.
        pager.setOffscreenPageLimit(2);
        indicator.setViewPager(pager);
        final List<Integer> selected = new ArrayList<>();
        // The listener is set on the indicator, not on the pager; the test expects the indicator
        // to pass page selections on to it.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        indicator.setCurrentItemClick(0);
        ShadowLooper.idleMainLooper();

        // Unlike the news tabs, the indicator holds its tabs directly as its children.
        assertEquals(3, indicator.getChildCount());
        indicator.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
        View tab2 = indicator.getChildAt(2);
        View tab0 = indicator.getChildAt(0);
        // The delta is 0, so the alphas must be exactly 1 and 0: the selected layout fully shown
        // on the tapped tab, its normal layout hidden, and the selected layout of tab 0 hidden.
        assertEquals(1f, tab2.findViewById(R.id.tab_selected_layout).getAlpha(), 0f);
        assertEquals(0f, tab2.findViewById(R.id.tab_normal_layout).getAlpha(), 0f);
        assertEquals(0f, tab0.findViewById(R.id.tab_selected_layout).getAlpha(), 0f);
        // the tab's page is the fragment given for it, now attached
        assertEquals(true, fragments.get(2).isAdded());
    }
}
