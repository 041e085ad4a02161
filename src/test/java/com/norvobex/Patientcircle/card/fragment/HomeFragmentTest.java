/*
 * Hosts HomeFragment in a bare FragmentActivity and scrolls its list until the end is reported.
 * User 10002 owns 12 of the 15 seeded posts, so pages of 10 give one full page and one of 2. A
 * further scroll then leaves the count at 12 and puts the footer in TheEnd.
 */
package com.norvobex.Patientcircle.card.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.R;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "我的帖子": the user's own posts, page by page as the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeFragmentTest {

    @AfterClass
    public static void stopServer() {
        CircleHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        CircleHost.start("10002", "李患者");
    }

    @Test
    public void myPostsLoadPageByPageUntilTheEnd() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        // commitNow attaches the fragment synchronously, so its view and mRecyclerView exist on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.mRecyclerView;
        final HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();

        CircleHost.waitFor("first page", () -> adapter.getInnerAdapter().getItemCount() == 10);
        // newest first; the seeded user 10002 wrote 12 of the 15 posts
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.weibo_Content);
        // The first laid-out row shows the newest of the user's posts.
        assertEquals("睡前泡脚对睡眠有帮助吗？", content.getText().toString());

        CircleHost.scrollToEnd(list);
        // 12 is 10 from the first page plus 2 from a short second page.
        CircleHost.waitFor("second page", () -> adapter.getInnerAdapter().getItemCount() == 12);
        // After the short page the footer goes back to Normal; the end is only reported by the
        // next load.
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        CircleHost.scrollToEnd(list);
        CircleHost.waitFor("end of the list",
                () -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        // Reaching the end adds no items.
        assertEquals(12, adapter.getInnerAdapter().getItemCount());
    }
}
