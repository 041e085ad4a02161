/*
 * Checks that the contact picker turns the two picked contacts into a discussion group on the
 * server and opens its chat. The user and a third account are first put on the server and into the
 * local contacts. The two picks go into the application's shared selection list. The started
 * intent's room id then looks up the group on the chat endpoints and on the server's data, and the
 * 我的群组 screen must list it with its member count.
 */
package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ContactActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import hosts.ChatEndpoints;

/** A discussion group made from the picked contacts (the conversation list's "create" opens the picker), then listed among the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest extends ChatTestBase {

    @Test
    public void pickedContactsBecomeAGroupAndItsChatOpens() throws Exception {
        // The user's own contact row, so the user's side resolves like the others in the local
        // contacts.
        UpdateUserBean me = new UpdateUserBean();
        me.username = "10001";
        me.realname = "王医生";
        me.communicationId = "c10001";
        me.pinyin = "wangyisheng";
        DBUtil.insertContact(ctx, me);
        // The third account reuses the password of 13800000001, the account the user logs in with.
        hosts.data.register("13800000003", "赵家属", hosts.data.byPhone("13800000001").password, "1", null);
        String third = hosts.data.byPhone("13800000003").userId;
        UpdateUserBean other = new UpdateUserBean();
        other.username = third;
        other.realname = "赵家属";
        other.pinyin = "zhaojiashu";
        DBUtil.insertContact(ctx, other);

        // The selection list lives on the application object and is what the picker acts on, so it
        // is emptied before the two picks go in.
        SiXinApplication.getIns().chooseUserOrGroup.clear();
        SiXinApplication.getIns().chooseUserOrGroup.add(DBUtil.getUserBeanByUserId(ctx, "10002"));
        SiXinApplication.getIns().chooseUserOrGroup.add(DBUtil.getUserBeanByUserId(ctx, third));
        Intent intent = new Intent(ctx, ContactActivity.class).putExtra("tab_type", ConsUtil.d_tab_type_0);
        ContactActivity picker = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // The confirm button's label counts the picked entries, two here.
        Taps.tap(picker, "确定(2)");
        // The group is made through the server before the chat starts, so the started intent shows
        // up only later.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);

        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ConsUtil.gt_discus, chat.getStringExtra("chatroom_type"));
        Map<String, String> group = ChatEndpoints.group(chat.getStringExtra("chatroom_id"));
        assertNotNull(group);
        // The picker adds the user 10001 to the two picked members; the members are compared as
        // sets, so their order on the server does not matter.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("10001", "10002", third)),
                new java.util.HashSet<String>(java.util.Arrays.asList(group.get("members").split(","))));
        assertEquals(3, hosts.data.groupMembers(chat.getStringExtra("chatroom_id")).size());

        // "我的群组" lists it
        final com.norvobex.activity.MyGroupInfo mine = Robolectric.buildActivity(com.norvobex.activity.MyGroupInfo.class).setup().get();
        // The list shows the group's name followed by its member count in parentheses, here 3.
        waitFor(() -> shows(mine, group.get("name") + " (3)"));
    }
}
