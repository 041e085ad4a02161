/*
 * Builds the news tab view above a ViewPager filled through an IndicatorAdapter with three
 * fragments and three titles, then links the tabs to the pager. After the main looper runs, the
 * test expects the first child of the tab view to be a strip with one TextView per title. A click
 * on the third tab must move the pager to page 2.
 */
package com.norvobex.view.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** News tabs: one tab per title; a tap on a tab shows its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalScrollViewTabTest {

    @Test
    public void tabsFollowTitlesAndSwitchPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollViewTab tabs = new HorizontalScrollViewTab(host);
        ViewPager pager = new ViewPager(host);
        // The pager gets a view id because its pages are fragments, which the fragment manager
        // attaches to a container by id.
        pager.setId(0x7e000004);
        root.addView(tabs);
        // Height 0 with weight 1 gives the pager all the height the tabs leave over.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        host.setContentView(root);

        final List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment(), new Fragment());
        IndicatorAdapter adapter = new IndicatorAdapter(host.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
        // Three titles for the three fragments that getCount reports; the third one is the text
        // checked on the third tab.
        adapter.setTitle(Arrays.asList("要闻", "健康", "直播"));
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Runs the work posted by setAdapter and setViewPager before the strip is inspected.
        ShadowLooper.idleMainLooper();

        assertEquals(pager, tabs.getViewPager());
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("直播", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }
}
