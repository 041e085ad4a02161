package com.norvobex.Patientcircle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ResUrlUtils;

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
        assertTrue(ConsUtil.httpUrl, ConsUtil.httpUrl.startsWith("http://127.0.0.1:18080/"));
        if (server == null) {
            RestServer s = new RestServer(HostData.fromSeed());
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
        CircleEndpoints.register(server);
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
}
