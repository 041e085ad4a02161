package com.norvobex.net.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ResUrlUtils;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import hosts.EndpointsHandlers;
import hosts.HostData;
import hosts.RestServer;

/**
 * Test side of the endpoint tests: the REST stand-in with fresh state, and a request sent through
 * the app's RequestManager with the reply waited for on the main looper.
 */
final class Rest {

    private Rest() {
    }

    private static RestServer server;

    /**
     * The stand-in where http_url points (127.0.0.1:18080), started once per test class (the port is
     * fixed, so a run that finds it taken waits for it); each call gives the endpoints fresh state
     * from their data file.
     */
    static RestServer start() throws Exception {
        // httpUrl is read from the app's resources here. The assertion stops the run before any
        // request can go to a host other than the local test server.
        ResUrlUtils.initServerUrl(RuntimeEnvironment.getApplication());
        assertTrue(ConsUtil.httpUrl, ConsUtil.httpUrl.startsWith("http://127.0.0.1:18080/"));
        // One server per test class; stop() clears it so the next class creates its own.
        if (server == null) {
            RestServer s = new RestServer(HostData.fromSeed());
            // The previous class may still hold the fixed port. Binding is retried every 100 ms
            // for up to 60 s, and then the BindException is rethrown.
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
        // Registering on every call is what resets endpoint state between tests.
        EndpointsHandlers.register(server);
        return server;
    }

    /** Frees the port for the next test class. */
    static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Sends request and returns the reply parsed into cls; fails on a transport error. */
    static <T> T send(Request request, Class<T> cls) throws Exception {
        // One-element arrays, because the anonymous callback can only capture effectively final
        // locals yet has to hand results back.
        final Object[] out = new Object[1];
        final Exception[] error = new Exception[1];
        final boolean[] done = new boolean[1];
        RequestManager.getInstance().sendRequest(request.withResponse(cls, new AppCallback<T>() {
            @Override
            public void onError(Exception exception) {
                error[0] = exception;
                done[0] = true;
            }

            @Override
            public void callback(T result) {
                out[0] = result;
                done[0] = true;
            }

            @Override
            public void callbackString(String result) {
            }
        }));
        // Replies are delivered through the main looper, which Robolectric keeps paused. Idling it
        // runs the queued callback; the wait stops after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A transport error is rethrown before the timeout check, so it is reported instead of "no
        // reply".
        if (error[0] != null) {
            throw error[0];
        }
        assertTrue("no reply from " + request.url(), done[0]);
        // out[0] is only ever set by callback(T), so the cast holds.
        @SuppressWarnings("unchecked")
        T result = (T) out[0];
        return result;
    }
}
