/*
 * Hosts MyMessageFragment in a bare FragmentActivity against the host that CircleHost starts for
 * user 10002, and checks how the message list pages. The first page fills ten rows, and scrolling
 * to the end fetches the remaining three. The second test makes the message route answer nothing
 * once and waits for the failure toast. It then restarts the host and scrolls again, showing that
 * the page is fetched on the next try. The host is restarted before every test and stopped once
 * after the class.
 */
package com.norvobex.Patientcircle.card.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hosts.RestServer;

/** "消息": replies to my posts and to my comments, newest first, the next page at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyMessageFragmentTest {

    @AfterClass
    public static void stopServer() {
        CircleHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Calling start is also how the second test undoes its route change, so calling it here
        // gives every test the default answers.
        CircleHost.start("10002", "李患者");
    }

    @Test
    public void myMessagesShowRepliesAndLoadTheNextPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyMessageFragment fragment = new MyMessageFragment();
        // commitNow attaches the fragment synchronously, so its recyclerView and adapter already
        // exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.recyclerView;

        // the seeded replies leave 13 messages for 10002: 12 comments on the post and one answer
        CircleHost.waitFor("first page", () -> fragment.adapter.getAdapterItemCount() == 10);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("王医生", ((TextView) newest.findViewById(R.id.profile_name)).getText().toString());
        // the answer to my own comment shows that comment, with me as its author
        assertEquals("我:谢谢医生", ((TextView) newest.findViewById(R.id.tv_comment_level1)).getText().toString());

        // Scrolling far past the end triggers the next-page load, bringing the count from 10 to
        // 13.
        list.scrollBy(0, 100000);
        CircleHost.waitFor("second page", () -> fragment.adapter.getAdapterItemCount() == 13);
        assertEquals("第1条评论：注意低盐饮食", fragment.adapter.getItem(12).content);
    }

    @Test
    public void aNextPageThatFailedComesOnTheNextTry() throws Exception {
        // This test keeps the returned server so it can replace one route for itself.
        RestServer server = CircleHost.start("10002", "李患者");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyMessageFragment fragment = new MyMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.recyclerView;
        CircleHost.waitFor("first page", () -> fragment.adapter.getAdapterItemCount() == 10);

        // the stand-in does not answer the second page once (no such page: 404)
        server.route("card/myMessage.do", (req, srv) -> null);
        list.scrollBy(0, 100000);
        CircleHost.waitFor("the failed page", () -> ShadowToast.showedToast("加载失败"));

        // answered again, the next try brings the second page
        CircleHost.start("10002", "李患者");
        // Scrolling back up and then down again makes the list ask for the next page once more
        // after the failed attempt.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        CircleHost.waitFor("second page", () -> fragment.adapter.getAdapterItemCount() == 13);
        assertEquals("第1条评论：注意低盐饮食", fragment.adapter.getItem(12).content);
    }
}
