/*
 * Checks that two entries reach the same assistant chat room. The messages screen's 麻雀小助手 row
 * starts ChatMessageActivity with room id and type extras. The static start of
 * SparrowYixiaozhuActivity builds an intent carrying the same room id. The test relies on
 * ScreenTestBase's startIm and started, and sets the shared static user id before building the
 * first screen.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowYixiaozhuActivity;
import com.norvobex.activity.activity_II.adapter.SyemtemActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages page and the registration page both open the health assistant's chat room. */
@RunWith(RobolectricTestRunner.class)
public class AssistantChatTest extends ScreenTestBase {

    @Test
    public void messagesAndRegistrationOpenTheAssistantRoom() {
        startIm();
        // ConsUtil.user_id is a static that the screens read, so it is set before the activity is
        // built and its setup runs.
        ConsUtil.user_id = "13800000001";
        SyemtemActivity messages = Robolectric.buildActivity(SyemtemActivity.class).setup().get();
        com.norvobex.Taps.tap(messages, "麻雀小助手");
        Intent room = started(messages, ChatMessageActivity.class);
        assertEquals("000000", room.getStringExtra("chatroom_id"));
        assertEquals("3", room.getStringExtra("chatroom_type"));

        // start is given the application context, so its intent is read from the application's
        // shadow, not from an activity's.
        SparrowYixiaozhuActivity.start(RuntimeEnvironment.getApplication());
        Intent helper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat screen is built from that captured intent, so it runs with exactly the extras
        // start put in.
        SparrowYixiaozhuActivity chat = Robolectric.buildActivity(SparrowYixiaozhuActivity.class, helper).setup().get();
        assertEquals("医小助", chat.tvTitle.getText().toString());
        // Compares the room id the messages row sent with the one start put in.
        assertEquals(room.getStringExtra("chatroom_id"), helper.getStringExtra("chatroom_id"));
    }
}
