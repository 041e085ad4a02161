package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.GroupDetailsActivity;
import com.norvobex.activity.GroupEditActivity;
import com.norvobex.activity.GroupManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.ChatEndpoints;

/** The group's admin reaches its management screen, mutes the group, and opens the notice editor. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest extends ChatTestBase {

    /** The group 康复交流群's management screen, reached from its details by the admin's manage icon. */
    private GroupManagementActivity manageScreen() throws Exception {
        // The user 10001 is a member of g3, together with 10002.
        ChatEndpoints.addGroup("g3", "康复交流群", "10001", "10002");
        final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent(ctx, GroupDetailsActivity.class).putExtra("gid", "g3")).setup().get();
        waitFor(() -> shows(details, "康复交流群"));

        // the admin's manage icon, a picture (icon_my_set) in the title bar
        Taps.tap(details.findViewById(R.id.iv_right));
        // Robolectric only records the start, so the management screen is built from the recorded
        // intent.
        Intent manage = shadowOf(details).getNextStartedActivity();
        assertEquals(GroupManagementActivity.class.getName(), manage.getComponent().getClassName());
        final GroupManagementActivity screen = Robolectric.buildActivity(GroupManagementActivity.class, manage).setup().get();
        // The name shows once the screen has loaded the group from the server.
        waitFor(() -> shows(screen, "康复交流群"));
        return screen;
    }

    @Test
    public void adminManagesTheGroup() throws Exception {
        GroupManagementActivity screen = manageScreen();
        // the whole group muted from its switch
        Taps.tap(screen, "关");
        waitFor(() -> "1".equals(ChatEndpoints.group("g3").get("isgag")));

        // no notice yet: the row shows its word 群公告 (and 未设置); a tap on the word opens the notice editor
        Taps.tap(screen, "群公告");
        // Only the intent is checked here; GroupEditTest covers the editor itself.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("content", edit.getStringExtra("et_type"));
        assertEquals("g3", edit.getStringExtra("gid"));
    }

    @Test
    public void adminOpensTheNameEditor() throws Exception {
        GroupManagementActivity screen = manageScreen();
        // the group's name, as the screen shows it
        Taps.tap(screen, "康复交流群");
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("name", edit.getStringExtra("et_type"));
        // The editor receives the current name to start from.
        assertEquals("康复交流群", edit.getStringExtra("et_str"));
    }
}
