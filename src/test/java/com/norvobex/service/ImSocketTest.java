package com.norvobex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatResponseBean;
import com.norvobex.bean.OfflinechatBean;
import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.ConsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import hosts.HostData;
import hosts.Hosts;

/**
 * The IM socket against the IM stand-in, through the app's transport (SocketConnectRunnable,
 * SocketMyFactory) and frame code (ProtocolControlor, PacketUtils), with the frames the app's
 * screens and managers build.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSocketTest {

    /** Collects what a connection receives. */
    static class Inbox implements SocketCallback {
        /**
         * Blocking queues, because callbacks arrive on the socket's read thread while the test
         * polls from its own.
         */
        final BlockingQueue<Packet> packets = new LinkedBlockingQueue<Packet>();
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

        public void onReceiveData(Packet packet) {
            packets.add(packet);
        }

        public void onSocketConnected() {
            events.add("connected");
        }

        public void onSocketDisconnect() {
            events.add("disconnected");
        }

        public void onSocketException(Exception e) {
            events.add("exception");
        }

        /**
         * Frames of other operations are taken and dropped, so a frame arriving ahead of the
         * wanted one is lost to later calls. Each poll waits up to 30 seconds and fails the test
         * on timeout.
         */
        Packet next(int op) throws InterruptedException {
            while (true) {
                Packet p = packets.poll(30, TimeUnit.SECONDS);
                assertNotNull("no frame " + op, p);
                if (p.getOperation() == op) {
                    return p;
                }
            }
        }
    }

    /** A second user on a plain SocketMyFactory with its own read thread. */
    static class Peer {
        final Inbox inbox = new Inbox();
        final SocketMyFactory socket = new SocketMyFactory(inbox);

        Peer open() throws Exception {
            // The connection must be open before the read loop starts; an exception in read, such
            // as on disconnect, just ends that thread.
            socket.connect(ConsUtil.socketIP, ConsUtil.socketPort);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        socket.read();
                    } catch (Exception ignored) {
                    }
                }
            }).start();
            return this;
        }
    }

    /** Accounts of this test only, so app instances of other tests never log in as them. */
    private static final String A = "13911110001", B = "13911110002";
    /**
     * Filled per test from the new registrations: the communication ids address chat frames and
     * the user id goes into the heartbeat.
     */
    private String aId, bId, aUser;
    private Hosts hosts;

    @Before
    public void up() throws Exception {
        hosts = Hosts.start();
        // Both accounts store the MD5 hash of 123456. The tests log in with the plain text or with
        // the stored hash, and both are accepted.
        HostData.Account a = hosts.data.register(A, "甲", HostData.md5("123456"), "1", null);
        HostData.Account b = hosts.data.register(B, "乙", HostData.md5("123456"), "1", null);
        aId = a.communicationId;
        bId = b.communicationId;
        aUser = a.userId;
    }

    @After
    public void down() {
        hosts.stop();
    }

    private static byte[] login(String name, String password) {
        // Login 1001 frame without a body; the fields after the password are fixed, except the
        // current time as a string.
        return ProtocolControlor.packet2BytesNoBody(1001, name, password, "1", "device-1", "1.1.7",
                System.currentTimeMillis() + "", "false", "0");
    }

    private static String loggedIn(Packet reply) throws Exception {
        // The reply header is read as an int status and four strings. Status 0 means accepted, and
        // the second field is the caller's communication id, used later as from.
        Object[] h = PacketUtils.wrapHeader(reply.getHeader(), Integer.class, String.class, String.class,
                String.class, String.class);
        assertEquals(0, h[0]);
        return (String) h[1];
    }

    private static byte[] text(String to, String from, String text, String msgId) {
        // Text 1002 frame: the text is the body, and the header carries to, from, the send time,
        // type "text" and msgId.
        return ProtocolControlor.packet2Bytes(1002, text, to, from, "" + System.currentTimeMillis(), "text", msgId);
    }

    @Test
    public void loginChatReceiptAndHeartbeat() throws Exception {
        Inbox a = new Inbox();
        // SocketConnectRunnable connects on its own thread and reports onSocketConnected, so the
        // test waits for that event before writing.
        SocketConnectRunnable conn = new SocketConnectRunnable(a);
        conn.setAddress(ConsUtil.socketIP, ConsUtil.socketPort);
        new Thread(conn).start();
        assertEquals("connected", a.events.poll(30, TimeUnit.SECONDS));
        SocketConnectRunnable.SXMessage m = new SocketConnectRunnable.SXMessage();
        m.data = login(A, "123456"); // typed password
        assertTrue(conn.write(m));
        String me = loggedIn(a.next(1001));
        assertEquals(aId, me);

        Peer b = new Peer().open();
        b.socket.write(login(B, hosts.data.byPhone(B).password)); // the hash the REST login hands out
        assertEquals(bId, loggedIn(b.inbox.next(1001)));

        m.data = text(bId, me, "你好", "msg-1");
        conn.write(m);
        ChatResponseBean receipt = new ChatResponseBean();
        // The sender gets a 1005 receipt with state 0 and its own msgId. parseLong throws, failing
        // the test, if chatTime is not numeric.
        PacketUtils.wrapHeader(a.next(1005).getHeader(), receipt);
        assertEquals(0, receipt.state);
        assertEquals("msg-1", receipt.msgId);
        Long.parseLong(receipt.chatTime);

        // The addressee gets the frame with from and to filled in, and the body is unchanged.
        Packet got = b.inbox.next(1002);
        ChatNewBean chat = new ChatNewBean();
        PacketUtils.wrapHeader(got.getHeader(), chat);
        assertEquals(aId, chat.from);
        assertEquals(bId, chat.to);
        assertEquals("text", chat.type);
        assertEquals("msg-1", chat.msgId);
        assertEquals("你好", ByteUtils.byte2String(got.getBody()));

        long beat = System.currentTimeMillis();
        // The heartbeat carries user id, device and time; the echo returns the same time as a Long
        // in its third header field.
        m.data = ProtocolControlor.packet2BytesNoBody(9999, aUser, "device-1", beat);
        conn.write(m);
        Object[] echo = PacketUtils.wrapHeader(a.next(9999).getHeader(), String.class, String.class, Long.class);
        assertEquals(beat, ((Long) echo[2]).longValue());

        // an addressee nobody has is refused in the receipt
        m.data = text("c99999", me, "?", "msg-2");
        // The same receipt bean is filled again from the new header.
        conn.write(m);
        PacketUtils.wrapHeader(a.next(1005).getHeader(), receipt);
        assertEquals(1, receipt.state);
        conn.disconnect();
        b.socket.disconnect();
    }

    @Test
    public void offlineMessageIsKeptUntilAcknowledged() throws Exception {
        // B has not logged in yet, so the message to bId is accepted with state 0 and kept as one
        // offline message for B.
        Peer a = new Peer().open();
        a.socket.write(login(A, "123456"));
        loggedIn(a.inbox.next(1001));
        a.socket.write(text(bId, aId, "在吗", "msg-off"));
        ChatResponseBean receipt = new ChatResponseBean();
        PacketUtils.wrapHeader(a.inbox.next(1005).getHeader(), receipt);
        assertEquals(0, receipt.state);
        assertEquals(1, hosts.im.offlineCount(bId));

        Peer b = new Peer().open();
        b.socket.write(login(B, "123456"));
        loggedIn(b.inbox.next(1001));
        // A 1007 request with an empty key asks for the pending batch. The header gives offKey,
        // and the body packs the kept messages as frames, unpacked by wrapBody.
        b.socket.write(ProtocolControlor.packet2BytesNoBody(1007, bId, ""));
        Packet batch = b.inbox.next(1007);
        OfflinechatBean off = new OfflinechatBean();
        PacketUtils.wrapHeader(batch.getHeader(), off);
        ArrayList<Packet> msgs = PacketUtils.wrapBody(batch.getBody());
        assertEquals(1, msgs.size());
        ChatNewBean chat = new ChatNewBean();
        PacketUtils.wrapHeader(msgs.get(0).getHeader(), chat);
        assertEquals(aId, chat.from);
        assertEquals("msg-off", chat.msgId);
        assertEquals("在吗", ByteUtils.byte2String(msgs.get(0).getBody()));

        // not acknowledged: asked again, the same batch comes again; acknowledged, it is gone
        b.socket.write(ProtocolControlor.packet2BytesNoBody(1007, bId, ""));
        OfflinechatBean again = new OfflinechatBean();
        PacketUtils.wrapHeader(b.inbox.next(1007).getHeader(), again);
        assertEquals(off.offKey, again.offKey);
        // Sending the batch's offKey acknowledges it, so the next empty request gets no frame
        // within 500 ms.
        b.socket.write(ProtocolControlor.packet2BytesNoBody(1007, bId, off.offKey));
        b.socket.write(ProtocolControlor.packet2BytesNoBody(1007, bId, ""));
        assertNull(b.inbox.packets.poll(500, TimeUnit.MILLISECONDS));

        // logging in elsewhere forces the old connection out (1011)
        Peer b2 = new Peer().open();
        b2.socket.write(login(B, "123456"));
        loggedIn(b2.inbox.next(1001));
        assertNotNull(b.inbox.next(1011));
        a.socket.disconnect();
        b2.socket.disconnect();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Peer a = new Peer().open();
        a.socket.write(login(A, "wrong"));
        // A refused login answers status 1 with a non-null second field where an accepted login
        // gives the id.
        Object[] h = PacketUtils.wrapHeader(a.inbox.next(1001).getHeader(), Integer.class, String.class);
        assertEquals(1, h[0]);
        assertNotNull(h[1]);
        a.socket.disconnect();
    }
}
