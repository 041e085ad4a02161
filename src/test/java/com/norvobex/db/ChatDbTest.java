/*
 * Writes chat rows, contacts and conversation-list entries through DBUtil and reads them back,
 * checking the keys each query filters on. A bare Application is configured, so no app start-up
 * runs and each test's assertions count only its own rows. The later tests feed rows read back
 * from the database into chat item views, so a stored article JSON column must survive the round
 * trip into setData. The chat and leaveMsg helpers build rows that differ only in the fields under
 * test.
 */
package com.norvobex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Chats and contacts go into SQLite through the content provider (DBUtil) and come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDbTest {

    @Test
    public void chatMessageAndContactRoundTrip() {
        Context ctx = RuntimeEnvironment.getApplication();

        UpdateUserBean contact = new UpdateUserBean();
        contact.username = "10002";
        contact.realname = "李患者";
        contact.communicationId = "c10002";
        DBUtil.insertContact(ctx, contact);
        // The contact's username comes back as the bean's id and its realname as the bean's
        // username, so the field names swap on the way out.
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
        chat.msg_send_longdate = 1700000000000L;
        DBUtil.insertChatBeantoDB(ctx, chat);

        // The lookup takes four keys: the room from group_id, the type, the sender and the message
        // id. Changing only the room must miss.
        ChatMsgEntity back = DBUtil.getChatMsgByChatId(ctx, "c10002", ConsUtil.gt_oneself, "c10001", "m-1");
        assertNotNull(back);
        assertEquals("你好", back.text);
        assertEquals(1700000000000L, back.msg_send_longdate);
        // another room does not see it
        assertNull(DBUtil.getChatMsgByChatId(ctx, "c10003", ConsUtil.gt_oneself, "c10001", "m-1"));
    }

    @Test
    public void twoAccountsKeepTheirOwnConversationWithOneRoom() {
        Context ctx = RuntimeEnvironment.getApplication();
        // All three entries share one gid and differ only in belongsid, the account that owns the
        // entry.
        DBUtil.insertLeaveMsgBean(ctx, leaveMsg("a20001", "你好"));
        DBUtil.insertLeaveMsgBean(ctx, leaveMsg("a20002", "在吗"));
        DBUtil.insertLeaveMsgBean(ctx, leaveMsg("a20002", "明天见"));

        ArrayList<LeaveMsgListItemBean> first = DBUtil.get_leaveMsgList_fromDB(ctx, "a20001");
        assertEquals(1, first.size());
        assertEquals("你好", first.get(0).lmsg_leavecontent);
        ArrayList<LeaveMsgListItemBean> second = DBUtil.get_leaveMsgList_fromDB(ctx, "a20002");
        // Two inserts for the same owner and room leave one entry holding the later text, so a
        // repeat insert replaces rather than appends.
        assertEquals(1, second.size());
        assertEquals("明天见", second.get(0).lmsg_leavecontent);
    }

    @Test
    public void chatHistoryLoadsPastArticleRowsWithoutArticles() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Types 9 and 18 carry article JSON in sharefile_picpath: h-1 has none and h-2 an empty
        // content object, the cases history loading must tolerate.
        DBUtil.insertChatBeantoDB(ctx, chat("h-1", 9, null, 1000L));
        DBUtil.insertChatBeantoDB(ctx, chat("h-2", 18, "{\"content\":{}}", 2000L));
        DBUtil.insertChatBeantoDB(ctx, chat("h-3", 1, null, 3000L));

        // The probe bean only supplies the room and user keys. All three rows come back, and h-3,
        // sent last at 3000, comes back last.
        ArrayList<ChatMsgEntity> history = DBUtil.getChatListByChatBean(ctx, chat("h-3", 1, null, 3000L));
        assertNotNull(history);
        assertEquals(3, history.size());
        assertEquals("h-3", history.get(2).id);
    }

    @Test
    public void articleRowWithoutArticlesTakesATapOnItsDetail() {
        Context ctx = RuntimeEnvironment.getApplication();
        DBUtil.insertChatBeantoDB(ctx, chat("h-2", 18, "{\"content\":{}}", 2000L));
        // The probe passes null JSON, so the row's article data can only come from the stored
        // column.
        ChatMsgEntity row = DBUtil.getChatListByChatBean(ctx, chat("h-2", 18, null, 2000L)).get(0);
        com.norvobex.view.ChatMsgItemContentTextView view = new com.norvobex.view.ChatMsgItemContentTextView(ctx);
        view.setData(row, 0, false, null);
        // performClick returns true only when a click listener is set, so the detail link must
        // stay wired even with no articles.
        assertTrue(view.findViewById(com.norvobex.R.id.tv_detial).performClick());
    }

    @Test
    public void articleRowWithoutAPictureShows() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Here articles is a single object with a title and url but no picture field.
        DBUtil.insertChatBeantoDB(ctx, chat("h-1", 9, "{\"content\":{\"articles\":{\"title\":\"体检须知\",\"url\":\"notice/index.html\"}}}", 1000L));
        ChatMsgEntity row = DBUtil.getChatListByChatBean(ctx, chat("h-1", 9, null, 1000L)).get(0);
        com.norvobex.view.ChatMsgItemGraphicView view = new com.norvobex.view.ChatMsgItemGraphicView(ctx);
        view.setData(row, 0, false, null);
        // The title must reach the first title view even though no picture is present.
        assertEquals("体检须知", ((android.widget.TextView) view.findViewById(com.norvobex.R.id.tv_pictitletext_one)).getText().toString());
    }

    @Test
    public void contactsByIdsFoundWhenTheListEndsWithABlankId() {
        Context ctx = RuntimeEnvironment.getApplication();
        UpdateUserBean contact = new UpdateUserBean();
        contact.username = "30001";
        contact.realname = "王医生";
        DBUtil.insertContact(ctx, contact);

        // The trailing empty id must neither break the query nor add a row; exactly the one stored
        // contact is found.
        ArrayList<UserBean> found = DBUtil.getUserBeanByUserIds(ctx, new ArrayList<String>(Arrays.asList("30001", "")), false);
        assertEquals(1, found.size());
        assertEquals("王医生", found.get(0).username);
    }

    /**
     * Builds a conversation-list entry in the shared room c20009, varying only the owner and the
     * last text.
     */
    private static LeaveMsgListItemBean leaveMsg(String owner, String last) {
        LeaveMsgListItemBean b = new LeaveMsgListItemBean();
        b.belongsid = owner;
        b.gid = "c20009";
        b.gname = "赵医生";
        b.lmsg_leavecontent = last;
        return b;
    }

    /**
     * Every row shares sender c30001, room c30002 and the own-message type, so one probe finds
     * them all. The text is derived from the id: h-1 gives 消息h-1.
     */
    private static ChatMsgEntity chat(String id, int type, String articleJson, long at) {
        ChatMsgEntity c = new ChatMsgEntity();
        c.id = id;
        c.chat_user_id = "c30001";
        c.type = ConsUtil.gt_oneself;
        c.group_id = "c30002";
        c.text = "消息" + id;
        c.chatmsgtype = type;
        c.sharefile_picpath = articleJson;
        c.msg_send_longdate = at;
        return c;
    }
}
