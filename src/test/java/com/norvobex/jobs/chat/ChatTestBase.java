package com.norvobex.jobs.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.host.AndroidSystem;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.service.SocketCallback;
import com.norvobex.service.SocketMyFactory;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hosts.ChatEndpoints;
import hosts.Hosts;

/**
 * The stand-ins for the chat jobs (as the screens part's ScreenTestBase, whose helpers are package
 * private), plus the IM side: the app's service logged in as 王医生 (c10001), and a peer socket for
 * 李患者 (c10002) that records what reaches it.
 */
public abstract class ChatTestBase {
    protected Hosts hosts;
    protected Context ctx;
    /**
     * Filled on the peer's reader thread and read on the test thread, so every access holds its
     * lock.
     */
    protected final List<Packet> peerGot = new ArrayList<Packet>();
    private SocketMyFactory peer;
    /** The system's part (the app's task, services, ringtone). */
    protected static AndroidSystem system;

    @Before
    public void up() throws Exception {
        // Installed again for every test. The static field keeps only the latest install, which
        // waitFor drives.
        system = AndroidSystem.install(RuntimeEnvironment.getApplication());
        hosts = Hosts.start();
        ChatEndpoints.register(hosts.rest);
        ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(ctx);
        // The same phone number and password that the fallback log-in frame in imLogin sends.
        prefs.putLoginName("13800000001");
        prefs.putLoginPwd("123456");
        prefs.putConsUtil_UserId("10001");
        // Set in the static field as well as in the preferences, since the tests read
        // ConsUtil.user_id directly.
        ConsUtil.user_id = "10001";
        // 李患者 in the contacts, as the address-book sync leaves it
        com.norvobex.bean.UpdateUserBean peer = new com.norvobex.bean.UpdateUserBean();
        peer.username = "10002";
        peer.realname = "李患者";
        peer.communicationId = "c10002";
        peer.pinyin = "lihuanzhe";
        com.norvobex.db.DBUtil.insertContact(ctx, peer);
    }

    @After
    public void down() {
        // the IM link goes down with the service, so no reconnect reaches the next test's server
        system.stopServices();
        // Null when the test never called peer().
        if (peer != null) {
            peer.disconnect();
        }
        hosts.stop();
    }

    /** The app's IM service up and logged in, as the log-in screen leaves it. */
    protected void imLogin() throws Exception {
        PerpareDataService.restartService(ctx);
        system.runServices();
        waitFor(() -> com.norvobex.manager.SocketManager.getInstance().isSocketConnect());
        // the service logs in by itself with the saved credentials (MsgHandler.relogin) when its
        // start command came before the connection; else the log-in screen sends the frame
        long end = System.currentTimeMillis() + 3000;
        // The clock check lets this wait end after about 3 s without timing out, so the fallback
        // below still gets its turn.
        waitFor(() -> hosts.im.isOnline("c10001") || System.currentTimeMillis() > end);
        if (!hosts.im.isOnline("c10001")) {
            // Operation 1001 carries the log-in name and password, and the server marks the user
            // online on it.
            PerpareDataService.doSendSocketBean(ProtocolControlor.packet2BytesNoBody(1001, "13800000001", "123456", "1",
                    SharedPreferencesUtil.getInstance(ctx).getDeviceId(), "1.1.7", System.currentTimeMillis() + "", "false", "0"));
        }
        // Both halves must hold: the server counts the user online, and the app has taken in the
        // reply (its IM id is set).
        waitFor(() -> hosts.im.isOnline("c10001") && "c10001".equals(ConsUtil.health_chat_id));
    }

    /** 李患者 online on a socket of its own; returns a writer of frames. */
    protected SocketMyFactory peer() throws Exception {
        peer = new SocketMyFactory(new SocketCallback() {
            public void onReceiveData(Packet packet) {
                synchronized (peerGot) {
                    peerGot.add(packet);
                }
            }
            public void onSocketConnected() { }
            public void onSocketDisconnect() { }
            public void onSocketException(Exception e) { }
        });
        peer.connect(ConsUtil.socketIP, ConsUtil.socketPort);
        // Copied so the thread reads this socket even if a later call replaces the field.
        final SocketMyFactory p = peer;
        new Thread(() -> {
            try {
                // Reading runs on its own thread so the test thread can write and wait. Whatever
                // the read throws ends the thread quietly.
                p.read();
            } catch (Exception ignored) {
            }
        }).start();
        // Logs the peer in with its own name and device id. The wait below holds until the server
        // counts it online.
        peer.write(ProtocolControlor.packet2BytesNoBody(1001, "13800000002", "123456", "1", "d2", "1", "0", "false", "0"));
        waitFor(() -> hosts.im.isOnline("c10002"));
        return peer;
    }

    /** The body of the first frame of the operation that reached the peer, or null. */
    protected String peerBody(int op) {
        synchronized (peerGot) {
            // Only the first frame of the operation counts. Later frames of the same operation are
            // ignored.
            for (Packet p : peerGot) {
                if (p.getOperation() == op) {
                    return com.norvobex.protocol.ByteUtils.byte2String(p.getBody());
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds (bounded: 15 s), its clock going on as fast as
     * the real one, so the IM service's heartbeat and reconnect timers keep their pace.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + 15000;
        // Polls about every 30 ms and fails with "timed out" after 15 s.
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // Advances the looper by the real time since the last poll: 45 ms between polls moves
            // it 45 ms. The first pass moves it by about nothing.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            // Services run only when driven by hand, so each pass drives them before the condition
            // is checked.
            system.runServices();
            if (done.call()) {
                // a frame passes, so the screen lays out what the condition saw, as it draws it
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    /** Whether a row of the list, as its adapter draws it, shows the string. */
    protected static boolean listed(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter a = list.getAdapter();
        // A null adapter counts as no rows.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // A fresh row every time, with no recycled view, so the row shows what the adapter
            // sets now.
            if (has(a.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(View v, String text) {
        // Checks the view's own flag, not isShown, because a row from getView is not attached and
        // isShown would be false for it. An INVISIBLE or GONE view hides its children as well.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether some visible text on the screen contains the string. */
    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View v, String text) {
        // isShown needs the view and every parent visible. Text under a hidden group is therefore
        // skipped, even though the walk goes through it.
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
