/*
 * Stores three one-to-one messages in the database, opens SearchChatActivity for that conversation
 * and types a query: the hit list must show only the matching messages, tapping a hit must start
 * ChatHistoryActivity whose list comes to include it, and a query with no match must hide the list
 * and show the empty view.
 */
package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatHistoryActivity;
import com.norvobex.activity.SearchChatActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search in one conversation (as the contact's details screen opens it) and the history around a hit. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistorySearchTest extends ChatTestBase {

    /**
     * Every message gets the same chat user, sender, group and type, so all three fall in the one
     * conversation the search opens on; only id, text and time differ.
     */
    private void stored(String id, String text, long time) {
        ChatMsgEntity c = new ChatMsgEntity();
        c.id = id;
        c.chat_user_id = "c10001";
        c.send_user_id = "c10002";
        c.type = ConsUtil.gt_oneself;
        c.group_id = "c10002";
        c.text = text;
        c.chatmsgtype = 1;
        c.setContenttype(1);
        c.msg_send_longdate = time;
        DBUtil.insertChatBeantoDB(ctx, c);
    }

    @Test
    public void searchFindsTheMessageAndOpensItsHistory() throws Exception {
        // The current chat user matches the chat_user_id the messages are stored under.
        ConsUtil.health_chat_id = "c10001";
        // Times start a minute back and step one second apart, so the three have a fixed order,
        // all before now.
        long t = System.currentTimeMillis() - 60000;
        stored("h1", "早上血压 130/85", t);
        stored("h2", "中午吃药了吗", t + 1000);
        stored("h3", "晚上血压 125/80", t + 2000);
        Intent intent = new Intent(ctx, SearchChatActivity.class).putExtra("gid", "c10002").putExtra("gtype", ConsUtil.gt_oneself);
        SearchChatActivity search = Robolectric.buildActivity(SearchChatActivity.class, intent).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.et_search_contacts)).setText("血压");
        ListView hits = search.findViewById(R.id.lv_Search_Contancts);
        assertEquals(View.VISIBLE, hits.getVisibility());
        // Two of the three texts contain 血压; the middle one does not.
        assertEquals(2, hits.getAdapter().getCount());
        assertTrue(listed(hits, "晚上血压 125/80"));
        assertFalse(listed(hits, "中午吃药了吗"));

        Taps.tap(search, "早上血压 130/85");
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatHistoryActivity.class.getName(), open.getComponent().getClassName());
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, open).setup().get();
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.pullListView_chatlist)).getRefreshableView();
        // The history screen loads its rows asynchronously, so the test waits until the tapped
        // message's text is listed.
        waitFor(() -> listed(rows, "早上血压 130/85"));

        ((android.widget.EditText) search.findViewById(R.id.et_search_contacts)).setText("心率");
        // The test expects the text change alone to update the result views, with no waiting.
        assertEquals(View.GONE, hits.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.lilayout_search_none).getVisibility());
    }
}
