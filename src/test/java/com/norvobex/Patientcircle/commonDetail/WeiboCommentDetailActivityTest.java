/*
 * Opens a post's comment screen against the local CircleHost and drives it as the signed-in user
 * would. The host starts before each test as user 10002 (李患者) and stops once after the class. card
 * fetches the post through the app's own request API and passes it in the intent. The tests then
 * read the screen's expandable list, whose groups are comments and whose children are their
 * answers. Every check after a network step polls with CircleHost.waitFor, because the adapter
 * fills in asynchronously.
 */
package com.norvobex.Patientcircle.commonDetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.Patientcircle.commonDetail.adapter.CommentExListViewAdapter;
import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.cardlist.CardListBean;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A post opens with its comments and their answers; the user answers and comments. */
@RunWith(RobolectricTestRunner.class)
// text measured as drawn: the comments' rows fit the list as they do on a phone
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboCommentDetailActivityTest {

    @AfterClass
    public static void stopServer() {
        CircleHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The names in the "A 回复 B" texts below come from this user.
        CircleHost.start("10002", "李患者");
    }

    @Test
    public void postShowsCommentsPageByPageAndTakesReplies() throws Exception {
        CardBean card = card("101");
        Intent intent = new Intent().putExtra("weiboitem", card);
        WeiboCommentDetailActivity detail = Robolectric.buildActivity(WeiboCommentDetailActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.main_commentList_elv);
        final CommentExListViewAdapter comments = (CommentExListViewAdapter) list.getExpandableListAdapter();

        CircleHost.waitFor("first page of comments", () -> comments.getGroupCount() == 10);
        assertEquals("王医生", text(comments.getGroupView(0, true, null, list), R.id.profile_name));
        assertEquals("第1条评论：注意低盐饮食", text(comments.getGroupView(0, true, null, list), R.id.tv_comment));
        // Child 1 of comment 0 is the doctor's answer, and it is the one the next tap targets.
        assertEquals("王医生 回复 李患者：不客气，按时复查", text(comments.getChildView(0, 1, true, null, list), R.id.tv_comment));

        // tapping the doctor's answer makes the next message an answer to it
        Taps.tap(detail, "王医生 回复 李患者：不客气，按时复查");
        say(detail, "好的，下周复查");
        // Comment 0 had two answers (children 0 and 1), so the new answer makes three and appears
        // at index 2.
        CircleHost.waitFor("the answer", () -> comments.getChildrenCount(0) == 3);
        assertEquals("李患者 回复 王医生：好的，下周复查", text(comments.getChildView(0, 2, true, null, list), R.id.tv_comment));

        // then a comment on the post itself; it is the 13th, on the second page, which the list
        // loads at its end (after the page on screen is reloaded)
        final int[] reloads = {0};
        // Registered only after the answer has landed, so it counts just the reload that the new
        // comment causes.
        comments.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        say(detail, "大家一起加油");
        CircleHost.waitFor("the reload after the comment", () -> reloads[0] == 1);
        // Calls the load-more callback directly, as the refresh layout would at the list's end;
        // null stands in for that layout.
        detail.onBGARefreshLayoutBeginLoadingMore(null);
        // The first page has 10 comments; the second adds the two older ones plus the new comment,
        // making 13.
        CircleHost.waitFor("second page of comments", () -> comments.getGroupCount() == 13);
        assertEquals("李患者", text(comments.getGroupView(12, true, null, list), R.id.profile_name));
        assertEquals("大家一起加油", text(comments.getGroupView(12, true, null, list), R.id.tv_comment));
    }

    @Test
    public void aCommentAfterTheSecondPageKeepsBothPages() throws Exception {
        Intent intent = new Intent().putExtra("weiboitem", card("101"));
        WeiboCommentDetailActivity detail = Robolectric.buildActivity(WeiboCommentDetailActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.main_commentList_elv);
        final CommentExListViewAdapter comments = (CommentExListViewAdapter) list.getExpandableListAdapter();
        CircleHost.waitFor("first page of comments", () -> comments.getGroupCount() == 10);
        detail.onBGARefreshLayoutBeginLoadingMore(null);
        // Two more comments arrive with the second page, for 12 in all.
        CircleHost.waitFor("second page of comments", () -> comments.getGroupCount() == 12);

        // the comment goes at the end of the second page; the first page stays above it
        say(detail, "大家一起加油");
        // 13 with comment 0 unchanged shows that posting appended to both pages rather than
        // replacing them with one page.
        CircleHost.waitFor("both pages and the comment", () -> comments.getGroupCount() == 13);
        assertEquals("第1条评论：注意低盐饮食", text(comments.getGroupView(0, true, null, list), R.id.tv_comment));
        assertEquals("大家一起加油", text(comments.getGroupView(12, true, null, list), R.id.tv_comment));
    }

    /** The post as the app reads it (card detail request). */
    private static CardBean card(String cardId) throws Exception {
        // A plain activity serves only as the request's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] reply = new String[1];
        CardRequestApi.requestCardDetail(activity, cardId, new RequestListener() {
            @Override
            public void onComplete(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                // An empty string also ends the wait below, so a failed request does not block the
                // test.
                reply[0] = "";
            }
        });
        CircleHost.waitFor("the post", () -> reply[0] != null);
        // Index 0 of the parsed list is the requested post.
        return CardListBean.parse(reply[0]).data.get(0);
    }

    /** Types into the bar's field and taps 发送, as the user sends. */
    private static void say(WeiboCommentDetailActivity detail, String words) {
        // The bar's input is nested inside send_view, so it is found by search rather than by id.
        field(detail.findViewById(R.id.send_view)).setText(words);
        Taps.tap(detail, "发送");
    }

    /**
     * Depth-first search that returns the first shown EditText, or null if there is none; the
     * instanceof test in the loop condition skips leaves that are not view groups.
     */
    private static EditText field(android.view.View root) {
        if (root instanceof EditText && root.isShown()) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            EditText f = field(((android.view.ViewGroup) root).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
