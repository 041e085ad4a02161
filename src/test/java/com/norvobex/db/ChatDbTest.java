package com.norvobex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chats and contacts go into SQLite through the content provider (DBUtil) and come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDbTest {

    @Test
    public void chatMessageAndContactRoundTrip() {
        Context ctx = RuntimeEnvironment.getApplication();

        UpdateUserBean contact = new UpdateUserBean();
        // username is stored as the contact's id; realname comes back as username.
        contact.username = "10002";
        contact.realname = "李患者";
        contact.communicationId = "c10002";
        DBUtil.insertContact(ctx, contact);
        UserBean read = DBUtil.getUserBeanByCommunicationId(ctx, "c10002");
        assertNotNull(read);
        assertEquals("10002", read.id);
        assertEquals("李患者", read.username);

        ChatMsgEntity chat = new ChatMsgEntity();
        chat.id = "m-1";
        chat.chat_user_id = "c10001";
        chat.type = ConsUtil.gt_oneself;
        chat.group_id = "c10002";
        chat.text = "你好";
        chat.chatmsgtype = 1;
        // The millisecond time must survive as a long.
        chat.msg_send_longdate = 1700000000000L;
        DBUtil.insertChatBeantoDB(ctx, chat);

        // A message is found by room (group_id), type, sender and message id together.
        ChatMsgEntity back = DBUtil.getChatMsgByChatId(ctx, "c10002", ConsUtil.gt_oneself, "c10001", "m-1");
        assertNotNull(back);
        assertEquals("你好", back.text);
        assertEquals(1700000000000L, back.msg_send_longdate);
        // another room does not see it
        assertNull(DBUtil.getChatMsgByChatId(ctx, "c10003", ConsUtil.gt_oneself, "c10001", "m-1"));
    }
}
