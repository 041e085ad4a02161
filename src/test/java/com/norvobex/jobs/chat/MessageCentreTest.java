package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.SyemtemActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.ChatEndpoints;

/** The message centre: the badge counts the unread personal notices; "my messages" opens the assistant's room. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends ChatTestBase {

    @Test
    public void badgeThenAssistantRoom() throws Exception {
        // The notices below are filed under this name.
        ConsUtil.user_name = "13800000001";
        ChatEndpoints.systemMessage("13800000001", "0", "复诊提醒", "明天上午复诊", true);
        ChatEndpoints.systemMessage("13800000001", "0", "报告已出", "血常规报告已出", true);
        ChatEndpoints.systemMessage("13800000001", "0", "欢迎", "欢迎使用", false);
        ChatEndpoints.systemMessage("13800000001", "1", "系统升级", "今晚升级", true);
        ChatEndpoints.systemMessage("13800000002", "0", "别人的", "不计入", true);
        final SyemtemActivity centre = Robolectric.buildActivity(SyemtemActivity.class).setup().get();
        final TextView badge = centre.findViewById(R.id.system_chat_num);
        // The count comes from the server, so the badge stays empty until it answers.
        waitFor(() -> badge.length() > 0);
        // Of the five notices only two count: this user's, of kind "0", with the last flag true.
        assertEquals("2", badge.getText().toString());

        Taps.tap(centre, "麻雀小助手");
        Intent room = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("000000", room.getStringExtra("chatroom_id"));
        // The centre closes as it opens the room.
        assertTrue(centre.isFinishing());
    }
}
