/*
 * Checks that LazyFragment defers building its content inside a ViewPager. Two Page instances
 * count their onCreateViewLazy calls while the test moves the pager between them, idling the main
 * looper after each change so pending fragment work has run before the counts are read. Both pages
 * have views from the start, so the counts show when content is built, not when views exist.
 */
package com.norvobex.FragmentII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Lazy pages build their content when first shown, not when the pager creates them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyFragmentTest {

    /**
     * created counts onCreateViewLazy calls; the label in tab_label is found only after
     * setContentView has inflated the layout, so its presence shows whether the content was built.
     */
    public static class Page extends LazyFragment {
        int created;

        @Override
        protected void onCreateViewLazy(Bundle savedInstanceState) {
            super.onCreateViewLazy(savedInstanceState);
            created++;
            setContentView(R.layout.tab_view_label);
            ((TextView) findViewById(R.id.tab_label)).setText("loaded");
        }
    }

    @Test
    public void pageLoadsWhenFirstShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // FragmentPagerAdapter names its fragments after the container's id, so the pager needs a
        // unique id before setAdapter.
        pager.setId(0x7e000003);
        host.setContentView(pager);
        // getItem hands back these same two objects, so the test can read their counters directly.
        final List<Page> pages = Arrays.asList(new Page(), new Page());
        pager.setAdapter(new FragmentPagerAdapter(host.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        ShadowLooper.idleMainLooper();

        // both pages exist; only the shown one has built its content
        assertNotNull(pages.get(1).getView());
        assertEquals(1, pages.get(0).created);
        assertEquals(0, pages.get(1).created);
        // The view of page 1 exists, yet the label is missing because the lazy layout has not been
        // set.
        assertNull(pages.get(1).findViewById(R.id.tab_label));

        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.get(1).created);
        assertEquals("loaded", ((TextView) pages.get(1).findViewById(R.id.tab_label)).getText().toString());

        // going back does not build the first page again
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // The count stays 1: returning to a page that was already built does not call
        // onCreateViewLazy again.
        assertEquals(1, pages.get(0).created);
    }
}
