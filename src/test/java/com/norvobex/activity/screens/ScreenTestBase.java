package com.norvobex.activity.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvobex.host.AndroidSystem;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.SocketCallback;
import com.norvobex.service.SocketMyFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import hosts.Hosts;
import hosts.ScreenEndpoints;

/** The stand-ins for a screen test class, and following a screen to the next one. */
public abstract class ScreenTestBase {
    protected static Hosts hosts;
    /** The system's part (the app's task, services, ringtone), for each test's application. */
    static AndroidSystem system;

    @BeforeClass
    public static void startHosts() throws Exception {
        hosts = Hosts.start();
        ScreenEndpoints.register(hosts.rest);
    }

    /** Each test's application starts as a new process (with fresh preferences and IM message handler singletons). */
    @Before
    public void freshPreferences() throws Exception {
        system = AndroidSystem.install(RuntimeEnvironment.getApplication());
    }

    /** The app's IM service started as the app starts it; destroyed after the test, so its socket does not outlive it. */
    protected void startIm() {
        com.norvobex.service.PerpareDataService.restartService(RuntimeEnvironment.getApplication());
        system.runServices();
    }

    /**
     * The app's IM service up and logged in as the phone's user (its id imId), as the log-in screen leaves it: the
     * service logs in with the saved account, or, when it connected first, the screen sends the frame.
     */
    protected void imLogin(String phone, final String imId) throws Exception {
        com.norvobex.utile.SharedPreferencesUtil prefs = com.norvobex.utile.SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putLoginName(phone);
        prefs.putLoginPwd("123456");
        startIm();
        waitFor(() -> com.norvobex.manager.SocketManager.getInstance().isSocketConnect());
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> hosts.im.isOnline(imId) || System.currentTimeMillis() > end);
        if (!hosts.im.isOnline(imId)) {
            com.norvobex.service.PerpareDataService.doSendSocketBean(ProtocolControlor.packet2BytesNoBody(1001, phone, "123456", "1",
                    prefs.getDeviceId(), "1.1.7", System.currentTimeMillis() + "", "false", "0"));
        }
        waitFor(() -> hosts.im.isOnline(imId) && imId.equals(com.norvobex.utile.ConsUtil.health_chat_id));
    }

    /** Another IM account (the phone's, its id imId) online on a socket of its own; each frame it gets goes to got. */
    protected static SocketMyFactory imAccount(String phone, String imId, final List<Packet> got) throws Exception {
        final SocketMyFactory socket = new SocketMyFactory(new SocketCallback() {
            public void onReceiveData(Packet p) {
                got.add(p);
            }
            public void onSocketConnected() { }
            public void onSocketDisconnect() { }
            public void onSocketException(Exception e) { }
        });
        socket.connect(com.norvobex.utile.ConsUtil.socketIP, com.norvobex.utile.ConsUtil.socketPort);
        new Thread(() -> {
            try {
                socket.read();
            } catch (Exception ignored) {
            }
        }).start();
        socket.write(ProtocolControlor.packet2BytesNoBody(1001, phone, "123456", "1", "d" + phone, "1", "0", "false", "0"));
        waitFor(() -> hosts.im.isOnline(imId));
        return socket;
    }

    @After
    public void stopServices() {
        system.stopServices();
        // a log-in (the splash's relogin, the log-in screen) leaves the app's socket singleton connected
        com.norvobex.manager.SocketManager.getInstance().reset();
    }

    @AfterClass
    public static void stopHosts() {
        hosts.stop();
    }

    /** Runs the main looper in real time until the condition holds (replies come on other threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            system.runServices();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The part of a reply that says whether the server took the request. */
    static final class Reply {
        String code;
    }

    /** Sends the request as the app sends it and waits for the server's "0": a step the test takes outside the screens. */
    static void sendAndWait(com.norvobex.net.Request.Request request) throws Exception {
        final boolean[] sent = new boolean[1];
        com.norvobex.net.manager.RequestManager.getInstance().sendRequest(request.withResponse(Reply.class,
                new com.norvobex.net.Listener.AppCallback<Reply>() {
                    public void callback(Reply r) {
                        sent[0] = "0".equals(r.code);
                    }

                    public void callbackString(String r) {
                    }

                    public void onError(Exception e) {
                    }
                }));
        waitFor(() -> sent[0]);
    }

    /** The start of the expected screen by the activity. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        org.junit.Assert.assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity started last, launched. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The first view of the type on the screen (depth first). */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** All views of the type on the screen, in layout order. */
    static <V extends View> java.util.List<V> all(View root, Class<V> type, java.util.List<V> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** Types the texts into the screen's text fields, in order, and taps the button with the label. */
    static void fill(Activity a, String button, String... texts) {
        java.util.List<android.widget.EditText> fields = all(a.getWindow().getDecorView(), android.widget.EditText.class,
                new java.util.ArrayList<android.widget.EditText>());
        int i = 0;
        for (android.widget.EditText f : fields) {
            if (f.getVisibility() == View.VISIBLE && i < texts.length) {
                f.setText(texts[i++]);
            }
        }
        com.norvobex.Taps.tap(a, button);
    }

    static <V extends View> V find(Activity a, Class<V> type) {
        return find(a.getWindow().getDecorView(), type);
    }
}
