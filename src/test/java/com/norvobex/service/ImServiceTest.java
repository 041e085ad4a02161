package com.norvobex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.MessageManager;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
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

import hosts.Hosts;

/**
 * The IM service as the app runs it: PerpareDataService connects (SocketManager), logs in (the frame
 * the log-in screen sends), stores an incoming message (ProcessMessageThread), beats, and after the
 * server drops it reconnects and logs in again with the saved credentials (MsgHandler.relogin).
 */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
    private Hosts hosts;
    private final List<Packet> responses = new ArrayList<Packet>();

    @Before
    public void up() throws Exception {
        hosts = Hosts.start();
    }

    @After
    public void down() {
        hosts.stop();
    }

    interface Cond {
        boolean ok();
    }

    private static void await(Cond c, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.ok());
    }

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
    public void serviceLogsInReceivesSendsBeatsAndReconnects() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(ctx);
        prefs.putLoginName("13800000001");
        prefs.putLoginPwd("123456");
        prefs.putConsUtil_UserId("10001");
        UpdateUserBean peer = new UpdateUserBean();
        peer.username = "10002";
        peer.realname = "李患者";
        peer.communicationId = "c10002";
        DBUtil.insertContact(ctx, peer);
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (responses) {
                    responses.add((Packet) intent.getSerializableExtra("message"));
                }
            }
        }, new IntentFilter("com.norvobex.response"));

        ServiceController<PerpareDataService> service =
                Robolectric.buildService(PerpareDataService.class).create().startCommand(0, 1);
        // as the log-in screen does once the service is up: send 1001 through the service
        await(() -> com.norvobex.manager.SocketManager.getInstance().isSocketConnect(), 10000);
        assertTrue(PerpareDataService.doSendSocketBean(ProtocolControlor.packet2BytesNoBody(1001, "13800000001",
                "123456", "1", prefs.getDeviceId(), "1.1.7", System.currentTimeMillis() + "", "false", "0")));
        await(() -> count(1001) == 1, 10000);
        assertEquals("c10001", ConsUtil.health_chat_id);
        assertTrue(hosts.im.isOnline("c10001"));

        // a peer writes; the message lands in the chat table and is broadcast
        SocketMyFactory other = new SocketMyFactory(new SocketCallback() {
            public void onReceiveData(Packet packet) { }
            public void onSocketConnected() { }
            public void onSocketDisconnect() { }
            public void onSocketException(Exception e) { }
        });
        other.connect(ConsUtil.socketIP, ConsUtil.socketPort);
        other.write(ProtocolControlor.packet2BytesNoBody(1001, "13800000002", "123456", "1", "d2", "1", "0", "false", "0"));
        Thread.sleep(300);
        other.write(ProtocolControlor.packet2Bytes(1002, "下午好", "c10001", "c10002", "" + System.currentTimeMillis(), "text", "in-1"));
        await(() -> DBUtil.getChatMsgByChatId(ctx, "c10002", ConsUtil.gt_oneself, "c10001", "in-1") != null, 10000);
        ChatMsgEntity stored = DBUtil.getChatMsgByChatId(ctx, "c10002", ConsUtil.gt_oneself, "c10001", "in-1");
        assertEquals("下午好", stored.text);
        await(() -> count(1002) == 1, 5000);

        // heartbeats keep the link: after two intervals it is still the same session
        Thread.sleep(11000);
        assertTrue(hosts.im.isOnline("c10001"));

        // the server drops the link: ReconnectManager connects again and logs in again
        hosts.im.dropConnection("c10001");
        await(() -> count(1001) == 2, 20000);
        assertTrue(hosts.im.isOnline("c10001"));
        service.destroy();
        other.disconnect();
    }
}
