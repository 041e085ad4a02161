package com.norvobex.Patientcircle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ResUrlUtils;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.util.concurrent.Callable;

import hosts.CircleEndpoints;
import hosts.HostData;
import hosts.RestServer;

/**
 * Test side of the circle tests: the REST stand-in where http_url points, with the circle's
 * endpoints in fresh state from their data file, and waiting on the main looper for replies.
 */
public final class CircleHost {

    private static RestServer server;

    private CircleHost() {
    }

    /** Starts the stand-in once per test class; every call renews the circle's state. */
    public static RestServer start(String userId, String fullname) throws Exception {
        ResUrlUtils.initServerUrl(RuntimeEnvironment.getApplication());
        // Fails at once if http_url points elsewhere, instead of timing out on replies later.
        assertTrue(ConsUtil.httpUrl, ConsUtil.httpUrl.startsWith("http://127.0.0.1:18080/"));
        if (server == null) {
            RestServer s = new RestServer(HostData.fromSeed());
            // Binding is retried every 100 ms for up to 60 s, since the previous class's server
            // may still hold the port. Other exceptions propagate at once.
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try {
                    s.start();
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            server = s;
        }
        // Registered on every call so each test starts from the seeded state, not from what an
        // earlier test posted.
        CircleEndpoints.register(server);
        // The app acts as this user; the tests' expected posts and messages are this user's.
        ConsUtil.user_id = userId;
        ConsUtil.user_name = fullname;
        return server;
    }

    /** Frees the port for the next test class. */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked after each idle, so work posted by the last reply counts.
        // Exceptions thrown by the condition propagate.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Slow drags upwards (no fling), as a finger would, until the list asks for its next page (the
     * footer shows it loading).
     */
    public static void scrollToEnd(RecyclerView list) {
        // Up to 50 drags. Each goes 60% of the height upward in five 12% moves, 500 ms apart, slow
        // enough not to fling. For a height of 1000 the finger goes down at 800, then 680, 560,
        // 440, 320, 200, and lifts at 200 at 3500 ms.
        for (int i = 0; i < 50; i++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() * 0.8f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 5; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 500, MotionEvent.ACTION_MOVE, x, y - step * list.getHeight() * 0.12f, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3500, MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.6f, 0));
            // Checked right after the drag; otherwise the looper is idled so the scroll settles
            // before the next drag.
            if (RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Loading) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the list did not ask for its next page");
    }
}
