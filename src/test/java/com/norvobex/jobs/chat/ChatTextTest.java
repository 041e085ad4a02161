package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.view.MessageSendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-to-one chat as the conversation list opens it: a text goes out through the IM server, the reply shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest extends ChatTestBase {

    static Intent room(android.content.Context ctx) {
        return new Intent(ctx, ChatMessageActivity.class).putExtra("chatroom_title", "李患者")
                .putExtra("chatroom_id", "c10002").putExtra("chatroom_type", "3").putExtra("isReturnMaintab", true);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void textGoesOutAndTheReplyShows() throws Exception {
        imLogin();
        peer = peer();
        final ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, room(ctx)).setup().get();
        MessageSendView send = screen.findViewById(com.norvobex.R.id.send_view);
        send.editText.setText("今天血压正常");
        Taps.tap(screen, "发送");
        waitFor(() -> "今天血压正常".equals(peerBody(1002)));
        final android.widget.ListView list = ((com.norvobex.view.pulltorefresh.PullToRefreshListView)
                screen.findViewById(com.norvobex.R.id.pullListView_chatlist)).getRefreshableView();
        assertTrue(listed(list, "今天血压正常"));
        assertEquals("", send.editText.getText().toString());

        hostsPeerWrites("好的,继续保持");
        waitFor(() -> listed(list, "好的,继续保持"));
        // the own text (drawn white) lies on its bubble; with the + panel open the messages keep a good part of the screen
        assertNotNull(((com.norvobex.view.ChatMsgItemTextRightView) list.getAdapter().getView(0, null, list)).tv_chatcontent_txt.getBackground());
        Taps.tap(((android.view.ViewGroup) send.getChildAt(0)).getChildAt(3));
        waitFor(() -> shows(screen, "拍照"));
        assertTrue(list.getHeight() * 4 > screen.getWindow().getDecorView().getHeight());
    }

    /** A chat opened while the user has no IM id (a log-out clears it until the next IM log-in) shows its room, empty. */
    @Test
    public void chatOpensWithoutAnImId() throws Exception {
        com.norvobex.utile.ConsUtil.health_chat_id = null;
        ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, room(ctx)).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(shows(screen, "李患者"));
    }

    /** A monitor message whose text is not the JSON form (ChatMessageActivitynew sends such text unchanged) shows that text. */
    @Test
    public void plainMonitorMessageShows() throws Exception {
        imLogin();
        peer = peer();
        ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, room(ctx)).setup().get();
        final android.widget.ListView list = ((com.norvobex.view.pulltorefresh.PullToRefreshListView)
                screen.findViewById(com.norvobex.R.id.pullListView_chatlist)).getRefreshableView();
        peer.write(ProtocolControlor.packet2Bytes(1002, "心率：75BPM", "c10001", "c10002", "" + System.currentTimeMillis(), "monitor", "in-monitor"));
        waitFor(() -> listed(list, "心率：75BPM"));
    }

    /** Back from a chat opened from the messages list goes to the main tab, and that screen opens. */
    @Test
    public void backFromTheChatOpensTheMainTab() throws Exception {
        ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, room(ctx)).setup().get();
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Intent back = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(Class.forName(back.getComponent().getClassName()).asSubclass(android.app.Activity.class), back).setup();
    }

    /** A vote the user shared into the chat whose sending failed: its row shows the resend mark. */
    @Test
    public void ownSharedVoteThatFailedShowsTheResendMark() throws Exception {
        com.norvobex.bean.ChatMsgEntity chat = new com.norvobex.bean.ChatMsgEntity();
        chat.id = "share-1";
        chat.chat_user_id = "c10001";
        chat.group_id = "c10002";
        chat.type = "3";
        chat.send_user_id = "c10001";
        chat.setContenttype(5);
        chat.text = "[分享]";
        chat.sharefile_name = "本周血压投票";
        chat.msg_send_longdate = System.currentTimeMillis();
        chat.send_status = 1;
        com.norvobex.db.DBUtil.insertChatBeantoDB(ctx, chat);
        imLogin();
        peer = peer();
        ChatMessageActivity screen = Robolectric.buildActivity(ChatMessageActivity.class, room(ctx)).setup().get();
        final android.widget.ListView list = ((com.norvobex.view.pulltorefresh.PullToRefreshListView)
                screen.findViewById(com.norvobex.R.id.pullListView_chatlist)).getRefreshableView();
        waitFor(() -> listed(list, "本周血压投票"));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(com.norvobex.R.id.iv_chatred_mark_right).getVisibility());
    }

    private com.norvobex.service.SocketMyFactory peer;

    void hostsPeerWrites(String text) throws Exception {
        peer.write(ProtocolControlor.packet2Bytes(1002, text, "c10001", "c10002", "" + System.currentTimeMillis(), "text", "in-" + text.hashCode()));
    }
}
