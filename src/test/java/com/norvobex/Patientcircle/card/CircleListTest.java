/*
 * Drives SparrowBarActivity against the REST server that CircleHost starts, with user 10002 set as
 * the current user. Each test builds its activities fresh, setUp renews the circle's state so
 * tests see only the seeded data, and the server stays bound across tests until the class ends.
 * Lists are read only after CircleHost.waitFor has idled the main looper until the expected count
 * appears.
 */
package com.norvobex.Patientcircle.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.Patientcircle.card.adapter.MultiItemAdapter;
import com.norvobex.Patientcircle.card.fragment.SparrowMyCardsActivity;
import com.norvobex.Patientcircle.card.fragment.SparrowMyMessageActivity;
import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.SparrowBarActivity;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle (微社区) lists everyone's posts, newest first, a page at a time as it is scrolled. */
@RunWith(RobolectricTestRunner.class)
public class CircleListTest {

    /**
     * Runs once after all tests so the next test class can bind the same port.
     */
    @AfterClass
    public static void stopServer() {
        CircleHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test; start binds the server only the first time but registers the
        // endpoints again each time, giving every test the seeded circle.
        CircleHost.start("10002", "李患者");
    }

    @Test
    public void circlePostsLoadPageByPage() throws Exception {
        SparrowBarActivity circle = Robolectric.buildActivity(SparrowBarActivity.class).setup().get();
        final RecyclerView list = circle.mRecyclerView;
        // Counts are taken from the inner adapter so the header and footer rows are not counted.
        final HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        CircleHost.waitFor("first page", () -> adapter.getInnerAdapter().getItemCount() == 10);

        // scrollToEnd returns as soon as the footer turns Loading; the footer returning to Normal
        // means the second page's reply has been handled, 10 plus 5 posts.
        CircleHost.scrollToEnd(list);
        CircleHost.waitFor("second page",
                () -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Normal);
        // the seeded circle has 15 posts
        assertEquals(15, adapter.getInnerAdapter().getItemCount());
        // Position 14 is the last and, newest first, the oldest post; the id is turned into a
        // string by concatenation.
        assertEquals("101", circle.mAdapter.getItemId(14) + "");
    }

    @Test
    public void myPostsAndMyMessagesOpenFromTheCircle() throws Exception {
        SparrowBarActivity circle = Robolectric.buildActivity(SparrowBarActivity.class).setup().get();

        // Robolectric does not launch the started activity, so the test takes the intent from
        // getNextStartedActivity and builds that activity itself.
        Taps.tap(circle, "我的帖子");
        Intent cards = shadowOf(circle).getNextStartedActivity();
        assertEquals(SparrowMyCardsActivity.class.getName(), cards.getComponent().getClassName());
        final SparrowMyCardsActivity myCards = Robolectric.buildActivity(SparrowMyCardsActivity.class, cards).setup().get();
        CircleHost.waitFor("my posts", () -> myCards.mAdapter.getItemCount() == 10);
        // only the user's own: the newest of 10002's posts, not 10001's
        assertEquals(115, myCards.mAdapter.getItemId(0));
        assertEquals(111, myCards.mAdapter.getItemId(3));

        Taps.tap(circle, "消息");
        Intent messages = shadowOf(circle).getNextStartedActivity();
        final SparrowMyMessageActivity myMessages = Robolectric.buildActivity(SparrowMyMessageActivity.class, messages).setup().get();
        final RecyclerView list = (RecyclerView) myMessages.findViewById(R.id.recycler_view_test_rv);
        // getItemCount may count rows beyond the messages, so the wait accepts at least 10 while
        // the exact check uses getAdapterItemCount.
        CircleHost.waitFor("my messages", () -> list.getAdapter().getItemCount() >= 10);
        assertEquals(10, ((MultiItemAdapter) list.getAdapter()).getAdapterItemCount());
    }
}
