/*
 * Gives a MyLoopViewPager a three-page adapter and a listener that records every position passed
 * to onPageSelected. The test jumps to the last page without animation, steps one page further as
 * the auto-scroll does, and advances the main looper for the scroll. It then checks that the pager
 * comes round to page 0 and that every reported position was a real adapter position, 0 to 2.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Banners: after the last page the pager comes round to the first, in real positions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopViewPagerTest {

    @Test
    public void pagesGoRound() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyLoopViewPager pager = new MyLoopViewPager(host);
        host.setContentView(pager);
        final String[] titles = {"p0", "p1", "p2"};
        PagerAdapter banners = new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's object is its TextView, so it matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView tv = new TextView(container.getContext());
                tv.setText(titles[position]);
                // Each page adds its own view, and destroyItem removes it again.
                container.addView(tv);
                return tv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(banners);
        final List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        ShadowLooper.idleMainLooper();
        // getAdapter must give back the same adapter that was set.
        assertEquals(banners, pager.getAdapter());
        assertEquals(0, pager.getCurrentItem());

        // false makes this a jump without a scroll animation.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // one page on from the last, as the auto-scroll does
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Position 3 comes round to 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Integer.valueOf(0), selected.get(selected.size() - 1));
        // No position outside 0..2 may have been reported at any point, including during the wrap.
        for (int position : selected) {
            assertEquals(true, position >= 0 && position < titles.length);
        }
    }
}
