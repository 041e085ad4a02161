/*
 * Per-test setup and polling for the ECG tests. startSdk grants the Bluetooth permissions,
 * installs AndroidSystem, enables the default adapter, starts a fresh EcgServerStandIn and points
 * the singleton helper at its URL. loginOut then clears any login the singleton kept from an
 * earlier test. waitFor alternates 10 ms of main-looper time with 5 ms of real sleep, so both
 * posted tasks and work on other threads can progress, and it fails after 15 seconds of wall-clock
 * time.
 */
package com.calnenex.osdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calnenex.host.EcgServerStandIn;
import com.norvobex.host.AndroidSystem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as the system does (AndroidSystem creates its provider, which hands it the
 * Context), points it at a fresh server stand-in on 127.0.0.1, and switches Bluetooth on.
 */
public abstract class EcgTestBase {

    protected Application app;
    protected EcgServerStandIn server;
    protected EcgOpenApiHelper helper;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        AndroidSystem.install(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new EcgServerStandIn();
        helper = EcgOpenApiHelper.getInstance();
        helper.setServerUrl(server.getUrl());
        helper.loginOut();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
