/*
 * Checks that a contact's card loads their details from the server and that its send button opens
 * a one-to-one chat carrying the contact's name, the one-to-one room type and their user id.
 */
package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A contact's card as the organisation list opens it (details from the server), then a chat with them. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest extends ChatTestBase {

    @Test
    public void detailsThenChat() throws Exception {
        // The server data for 10002 gets a logo, so the card has a photo of its own to load.
        hosts.data.byUserId("10002").logo = "http://127.0.0.1:18080/files/head-10002.png"; // a photo of their own
        Intent intent = new Intent(ctx, DetailMessageActivity.class).putExtra("userId", "10002").putExtra("orgName", "默认机构");
        final DetailMessageActivity card = Robolectric.buildActivity(DetailMessageActivity.class, intent).setup().get();
        // The card's name row joins the real name and the phone number, so this waits until the
        // server's details have arrived.
        waitFor(() -> shows(card, "李患者(13800000002)"));

        Taps.tap(card, "发送");
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("李患者", chat.getStringExtra("chatroom_title"));
        assertEquals(ConsUtil.gt_oneself, chat.getStringExtra("chatroom_type"));
        // The room id is the user id 10002, not the IM id c10002 that ChatTextTest opens its room
        // with.
        assertEquals("10002", chat.getStringExtra("chatroom_id"));
    }
}
