package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.AllInstitutionListActivity;
import com.norvobex.activity.ChatAnencyActivity;
import com.norvobex.activity.InstitutionDetailsActivity;
import com.norvobex.adapter.ChatMsgAdapter;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.db.DBUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.MessageSendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.ChatEndpoints;

/** The institutions the user belongs to (from the contacts tab), one's details, its pin switch, and its chat. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest extends ChatTestBase {

    @Test
    public void listThenDetails() throws Exception {
        AllInstitutionListActivity list = Robolectric.buildActivity(AllInstitutionListActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv_getGroup);
        // Exactly one row, so a repeated institution fails the wait.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(listed(rows, "默认机构"));

        Taps.tap(list, "默认机构");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InstitutionDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen receives the institution's id, not its name.
        assertEquals("1", open.getStringExtra("id"));
        final InstitutionDetailsActivity details = Robolectric.buildActivity(InstitutionDetailsActivity.class, open).setup().get();
        waitFor(() -> shows(details, "服务本机构的医生与患者"));
        // Two spaces sit between ID and the number, as the screen draws it.
        assertTrue(shows(details, "ID  1"));

        // pinned from its switch, which shows once the user has joined on this phone (the screen keeps
        // its rows hidden until then): the server keeps it for the user
        Taps.tap(details, "加入");
        // The switch's label and its state read as one text: 置顶 关 while off.
        waitFor(() -> shows(details, "置顶 关"));
        Taps.tap(details, "置顶 关");
        // The server keeps the flag per user and per institution.
        waitFor(() -> "1".equals(ChatEndpoints.institutionFlags("10001", "1").get("toTop")));
    }

    @Test
    public void chatFromDetails() throws Exception {
        // The message goes out over the IM link, so the service must be logged in first.
        imLogin();
        // 消息 shows only once this screen has cached the institution as followed: it never reads the
        // server's isAttention, so a member opening it cold sees 加入 (InstitutionDetailsActivity); this
        // member joined on this phone earlier, and the phone remembers it
        InstitutionBean joined = new InstitutionBean();
        joined.userid = ConsUtil.user_id;
        joined.id = "1";
        joined.name = "默认机构";
        joined.isAttention = "1";
        // Cached for this user and for institution 1, the one the screen is opened with.
        DBUtil.insertInstitutionBean(ctx, joined);
        Intent show = new Intent(ctx, InstitutionDetailsActivity.class).putExtra("id", "1");
        final InstitutionDetailsActivity details = Robolectric.buildActivity(InstitutionDetailsActivity.class, show).setup().get();
        waitFor(() -> shows(details, "服务本机构的医生与患者"));
        Taps.tap(details, "消息");
        // The chat screen is built from the recorded intent.
        Intent open = shadowOf(details).getNextStartedActivity();
        ChatAnencyActivity chat = Robolectric.buildActivity(ChatAnencyActivity.class, open).setup().get();
        MessageSendView send = chat.findViewById(R.id.send_view);
        send.editText.setText("请问体检几点开始");
        Taps.tap(chat, "发送");
        // the IM server's receipt marks it sent
        final ChatMsgAdapter sent = adapter(chat);
        // One row, whose send_status turns 0 once the receipt has come.
        waitFor(() -> sent.getCount() == 1 && sent.getItem(0).send_status == 0);

        // the chat read back from the server, as its history view (查看历史记录) opens it
        open.putExtra("hidebottom", true).putExtra("loadHistory", true);
        final ChatMsgAdapter history = adapter(Robolectric.buildActivity(ChatAnencyActivity.class, open).setup().get());
        // Two rows, the first being the message sent above.
        waitFor(() -> history.getCount() == 2);
        ChatMsgEntity earlier = history.getItem(0);
        assertEquals("ins", earlier.sharefile_url);
        assertEquals("请问体检几点开始", earlier.text);
        // Same id as the sent row: the history holds that message, not a copy under a new id.
        assertEquals(sent.getItem(0).id, earlier.id);
    }

    private static ChatMsgAdapter adapter(ChatAnencyActivity chat) {
        return (ChatMsgAdapter) ((com.norvobex.view.pulltorefresh.PullToRefreshListView) chat.findViewById(R.id.pullListView_chatlist))
                .getRefreshableView().getAdapter();
    }
}
