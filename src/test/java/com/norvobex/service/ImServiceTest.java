/*
 * Robolectric test that runs the IM service against the socket server from Hosts, which gets fresh
 * accounts for each test. Two raw SocketMyFactory clients log in as other users and write to A
 * while A is offline, so the server keeps those messages. Then PerpareDataService starts, a log-in
 * frame goes through it, and each step is followed through the server's state, rows in the chat
 * table and the response Packets the app broadcasts locally. Every step waits with await, which
 * also idles the main looper. down destroys the service before stopping the hosts.
 */
package com.norvobex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.MessageManager;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import hosts.HostData;
import hosts.Hosts;

/**
 * The IM service as the app runs it: PerpareDataService connects (SocketManager), logs in (the frame
 * the log-in screen sends), beats (HeartBeatManager, which then fetches offline messages), stores
 * offline and live messages (ProcessMessageThread), sends one whose receipt marks it sent
 * (MessageManager), and after the server drops it reconnects and logs in again with the saved
 * credentials (MsgHandler.relogin).
 */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
    /** Accounts of this test only, so app instances of other tests never log in as them. */
    private static final String A = "13911110001", B = "13911110002";
    /**
     * Communication ids address the IM frames, while user ids go into the preferences and the
     * contact row.
     */
    private String aId, bId, aUser, bUser;
    private Hosts hosts;
    /**
     * Filled by the broadcast receiver and read by count, and both lock it.
     */
    private final List<Packet> responses = new ArrayList<Packet>();

    @Before
    public void up() throws Exception {
        // the app's preferences singleton would outlive the application of an earlier test
        java.lang.reflect.Field prefs = SharedPreferencesUtil.class.getDeclaredField("uniqueInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // A fresh server for each test, stopped in down.
        hosts = Hosts.start();
        // Registration takes the password's MD5 hash, while the log-in frames below send it plain.
        HostData.Account a = hosts.data.register(A, "甲", HostData.md5("123456"), "1", null);
        HostData.Account b = hosts.data.register(B, "乙", HostData.md5("123456"), "1", null);
        aId = a.communicationId;
        bId = b.communicationId;
        aUser = a.userId;
        bUser = b.userId;
    }

    /**
     * Kept so down can destroy it. It stays null if the test failed before starting the service.
     */
    private ServiceController<PerpareDataService> service;

    @After
    public void down() {
        if (service != null) {
            service.destroy(); // stops the managers, so no reconnect loop outlives the test
        }
        // The hosts stop only after the service is destroyed, so the service never sees this drop.
        hosts.stop();
    }

    interface Cond {
        boolean ok();
    }

    /**
     * Polls c every 20 ms for up to ms, idling the main looper each time so work posted there,
     * such as local broadcasts, can run. The final assertTrue makes a timeout fail the test.
     */
    private static void await(Cond c, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.ok());
    }

    /**
     * Counts the broadcast response packets with the given operation code. For example, 1001
     * reaches 2 after the reconnect's second log-in.
     */
    private int count(int op) {
        int n = 0;
        synchronized (responses) {
            for (Packet p : responses) {
                if (p.getOperation() == op) n++;
            }
        }
        return n;
    }

    @Test
    public void serviceLogsInBeatsReceivesAndReconnects() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // Saves the log-in name, password and user id, which are the credentials used later to log
        // in again.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(ctx);
        prefs.putLoginName(A);
        prefs.putLoginPwd("123456");
        prefs.putConsUtil_UserId(aUser);
        UpdateUserBean peer = new UpdateUserBean();
        peer.username = bUser;
        peer.realname = "乙";
        peer.communicationId = bId;
        // B becomes a contact of this user, unlike the stranger.
        DBUtil.insertContact(ctx, peer);
        // Registered before the service starts, so no 1001 or 1002 response is missed.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (responses) {
                    responses.add((Packet) intent.getSerializableExtra("message"));
                }
            }
        }, new IntentFilter("com.norvobex.response"));

        // a stranger (no contact of this user) writes first while this user is offline
        String cId = hosts.data.register("13911110003", "丙", HostData.md5("123456"), "1", null).communicationId;
        // The callback is null and no thread reads this socket, so this client only writes.
        SocketMyFactory stranger = new SocketMyFactory(null);
        stranger.connect(ConsUtil.socketIP, ConsUtil.socketPort);
        // Logs in with 1001, then sends text to A with 1002 and message id off-c. A is offline, so
        // the server keeps it and offlineCount reaches 1.
        stranger.write(ProtocolControlor.packet2BytesNoBody(1001, "13911110003", "123456", "1", "d3", "1", "0", "false", "0"));
        stranger.write(ProtocolControlor.packet2Bytes(1002, "你好", aId, cId, "" + System.currentTimeMillis(), "text", "off-c"));
        await(() -> hosts.im.offlineCount(aId) == 1, 30000);

        // the peer writes while this user is offline: the server keeps it
        final List<Packet> peerGot = new ArrayList<Packet>();
        // The peer's callback collects what the server pushes, which is later searched for A's
        // reply.
        final SocketMyFactory other = new SocketMyFactory(new SocketCallback() {
            public void onReceiveData(Packet packet) {
                synchronized (peerGot) {
                    peerGot.add(packet);
                }
            }
            public void onSocketConnected() { }
            public void onSocketDisconnect() { }
            public void onSocketException(Exception e) { }
        });
        other.connect(ConsUtil.socketIP, ConsUtil.socketPort);
        // read() blocks, so it runs on its own thread. Any exception it ends with, such as the one
        // after disconnect, is ignored.
        new Thread(new Runnable() {
            public void run() {
                try {
                    other.read();
                } catch (Exception ignored) {
                }
            }
        }).start();
        other.write(ProtocolControlor.packet2BytesNoBody(1001, B, "123456", "1", "d2", "1", "0", "false", "0"));
        other.write(ProtocolControlor.packet2Bytes(1002, "在吗", aId, bId, "" + System.currentTimeMillis(), "text", "off-1"));
        // 2 counts the stranger's message and this one.
        await(() -> hosts.im.offlineCount(aId) == 2, 30000);

        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1. The service
        // connects by itself, which the next wait observes.
        service = Robolectric.buildService(PerpareDataService.class).create().startCommand(0, 1);
        // as the log-in screen does once the service is up: send 1001 through the service
        await(() -> com.norvobex.manager.SocketManager.getInstance().isSocketConnect(), 30000);
        // The send is asserted to succeed, which is why the socket must be connected first.
        assertTrue(PerpareDataService.doSendSocketBean(ProtocolControlor.packet2BytesNoBody(1001, A,
                "123456", "1", prefs.getDeviceId(), "1.1.7", System.currentTimeMillis() + "", "false", "0")));
        // One 1001 response is broadcast, and by then A's communication id is in
        // ConsUtil.health_chat_id.
        await(() -> count(1001) == 1, 30000);
        assertEquals(aId, ConsUtil.health_chat_id);
        assertTrue(hosts.im.isOnline(aId));

        // the first answered heartbeat asks for offline messages (1007); the kept one is stored
        await(() -> DBUtil.getChatMsgByChatId(ctx, bId, ConsUtil.gt_oneself, aId, "off-1") != null, 30000);
        assertEquals("在吗", DBUtil.getChatMsgByChatId(ctx, bId, ConsUtil.gt_oneself, aId, "off-1").text);

        // a live message lands in the chat table and is broadcast
        other.write(ProtocolControlor.packet2Bytes(1002, "下午好", aId, bId, "" + System.currentTimeMillis(), "text", "in-1"));
        await(() -> DBUtil.getChatMsgByChatId(ctx, bId, ConsUtil.gt_oneself, aId, "in-1") != null, 30000);
        ChatMsgEntity stored = DBUtil.getChatMsgByChatId(ctx, bId, ConsUtil.gt_oneself, aId, "in-1");
        assertEquals("下午好", stored.text);
        // Only one 1002 has been broadcast by now, so the stored offline messages were not
        // broadcast as 1002.
        await(() -> count(1002) == 1, 30000);

        // this user sends as the chat screen does (MessageManager); the receipt marks the row sent
        ChatMsgEntity out = new ChatMsgEntity();
        out.id = "out-1";
        out.chat_user_id = aId;
        out.type = ConsUtil.gt_oneself;
        out.group_id = bId;
        out.text = "收到";
        out.chatmsgtype = 1;
        out.msg_send_longdate = System.currentTimeMillis();
        // The row is written first with send_status 2 so the receipt has a row to update. The
        // receipt leaves 0.
        out.send_status = 2;
        DBUtil.insertChatBeantoDB(ctx, out);
        // Same argument order as the incoming frames: receiver, then sender. The id and send time
        // are what MessageManager uses to mark this row when the receipt arrives.
        assertTrue(MessageManager.getInstance().sendMessage(ProtocolControlor.packet2Bytes(1002, out.text, bId,
                ConsUtil.health_chat_id, "" + System.currentTimeMillis(), "text", out.id), out.id, out.msg_send_longdate));
        // send_status 0 means the receipt arrived and the row was updated.
        await(() -> DBUtil.getChatMsgByChatId(ctx, bId, ConsUtil.gt_oneself, aId, "out-1").send_status == 0, 30000);
        // The peer must also get the text, found by operation 1002 and its decoded body.
        await(() -> {
            synchronized (peerGot) {
                for (Packet p : peerGot) {
                    if (p.getOperation() == 1002 && "收到".equals(ByteUtils.byte2String(p.getBody()))) return true;
                }
            }
            return false;
        }, 30000);

        // the server drops the link: ReconnectManager connects again and logs in again
        hosts.im.dropConnection(aId);
        await(() -> count(1001) == 2, 30000);
        assertTrue(hosts.im.isOnline(aId));
        // Disconnecting ends the peer's read thread, whose exception is ignored.
        other.disconnect();
        stranger.disconnect();
    }
}
