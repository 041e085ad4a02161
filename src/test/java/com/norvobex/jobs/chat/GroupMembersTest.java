/*
 * Registers group g2 with two members on the host, opens its details screen by gid and waits for
 * the name and member count loaded from the server. Tapping the count must start the member list
 * for the same gid, whose rows also come from the server. The search bar there must start a member
 * search that stays open.
 */
package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.GroupDetailsActivity;
import com.norvobex.activity.GroupMemberActivity;
import com.norvobex.activity.SearchGroupMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hosts.ChatEndpoints;

/** A group's details from the server (as the group chat opens them), then its members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // a phone's height: the details screen does not scroll, and 2人 is its last row
public class GroupMembersTest extends ChatTestBase {

    @Test
    public void detailsThenMembers() throws Exception {
        // Two member ids are given, which the details screen must report as 2人.
        ChatEndpoints.addGroup("g2", "糖尿病交流群", "10001", "10002");
        final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent(ctx, GroupDetailsActivity.class).putExtra("gid", "g2")).setup().get();
        // Both texts are polled together because the details arrive asynchronously.
        waitFor(() -> shows(details, "糖尿病交流群") && shows(details, "2人"));

        Taps.tap(details, "2人");
        // The started intent is read rather than followed, then used to build the member screen so
        // that it carries the gid.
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
        // Not finishing right after setup means the search screen did not close itself while
        // starting.
        assertFalse(Robolectric.buildActivity(SearchGroupMemberActivity.class, search).setup().get().isFinishing());
    }
}
