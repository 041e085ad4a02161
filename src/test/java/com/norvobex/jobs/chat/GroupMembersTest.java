package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.GroupDetailsActivity;
import com.norvobex.activity.GroupMemberActivity;
import com.norvobex.activity.SearchGroupMemberActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hosts.ChatEndpoints;

/** A group's details from the server (as the group chat opens them), then its members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone's height: the details screen does not scroll, and 2人 is its last row
public class GroupMembersTest extends ChatTestBase {

    @Test
    public void detailsThenMembers() throws Exception {
        ChatEndpoints.addGroup("g2", "糖尿病交流群", "10001", "10002");
        final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent(ctx, GroupDetailsActivity.class).putExtra("gid", "g2")).setup().get();
        waitFor(() -> shows(details, "糖尿病交流群") && shows(details, "2人"));

        Taps.tap(details, "2人");
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g2", open.getStringExtra("gid"));
        final GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, open).setup().get();
        final android.widget.ListView rows = members.findViewById(R.id.lv_groupmember);
        waitFor(() -> listed(rows, "李患者"));

        // the search bar above the members opens the member search, which starts without a crash
        Taps.tap(members.findViewById(R.id.lilayout_search_gmember));
        Intent search = shadowOf(members).getNextStartedActivity();
        assertEquals(SearchGroupMemberActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SearchGroupMemberActivity.class, search).setup().get().isFinishing());
    }

    /** The admin gags 李患者 from the member search: the server keeps it, the stored group lists it, the spinner closes. */
    @Test
    public void anAdminGagsAMemberFromTheSearch() throws Exception {
        final SearchGroupMemberActivity search = memberPressedInSearch("g3");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        waitFor(() -> "1".equals(ChatEndpoints.group("g3").get("isgag/10002")) && !search.loadingDialog.isShowing());
        assertTrue(DBUtil.getGroupBeanById(ctx, ConsUtil.user_id, "1", "g3").userisgag.contains("10002"));
    }

    /** The admin confirms removing 李患者 from the search: the spinner does not stay up past its timeout. */
    @Test
    public void aRemovalFromTheSearchClosesItsSpinner() throws Exception {
        final SearchGroupMemberActivity search = memberPressedInSearch("g4");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除联系人");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(search.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SiXinApplication.timeout));
        assertFalse(search.loadingDialog.isShowing());
    }

    /** The members screen of group gid, opened by its admin (10001), then its search: 李患者 found and long pressed. */
    private SearchGroupMemberActivity memberPressedInSearch(String gid) throws Exception {
        ChatEndpoints.addGroup(gid, "糖尿病交流群", "10001", "10002");
        final GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent(ctx, GroupMemberActivity.class).putExtra("gid", gid).putExtra("isAdmin", true)).setup().get();
        final android.widget.ListView rows = members.findViewById(R.id.lv_groupmember);
        waitFor(() -> listed(rows, "李患者"));
        Taps.tap(members.findViewById(R.id.lilayout_search_gmember));
        final SearchGroupMemberActivity search = Robolectric.buildActivity(SearchGroupMemberActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_contacts)).setText("李");
        final android.widget.ListView found = search.findViewById(R.id.lv_Search_Contancts);
        waitFor(() -> found.getChildCount() > 0 && listed(found, "李患者"));
        found.getOnItemLongClickListener().onItemLongClick(found, found.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }
}
