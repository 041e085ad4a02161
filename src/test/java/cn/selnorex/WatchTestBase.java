/*
 * Shared setup for the watch tests: it grants the Bluetooth and location permissions and attaches
 * a WatchDevice with a fixed MAC and name before each test, then stops BluetoothLeManager after
 * it. The SDK's work runs on the Robolectric main looper, so idle and waitFor move its time
 * forward. Result records each SDK callback, and its await methods poll through waitFor. A test
 * calls connect first and then awaits the result code of each command it sends.
 */
package cn.selnorex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothLeManager;
import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.host.WatchDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A watch stand-in next to the phone (the application has started the SDK); helpers to drive the main looper. */
public abstract class WatchTestBase {
    protected static final String MAC = "C8:0F:10:3A:5B:01";
    /** The app lists watches whose name holds "HR #". */
    protected static final String NAME = "SW-01 HR #5B01";

    protected Application app;
    protected WatchDevice watch;

    @Before
    public void startWatchAndSdk() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // as on a device, unbinding calls no onServiceDisconnected (the IM SDK's connection fails on it)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        watch = new WatchDevice(MAC, NAME);
        watch.attach();
    }

    @After
    public void stopSdk() {
        BluetoothLeManager.INSTANCE.stop();
        // Gives tasks posted during stop the time to run before the next test starts.
        idle(100);
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        // At most 600 steps of 50 ms, so a condition gets 30 seconds of looper time before the
        // assertion below fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected void connect() {
        Result connected = new Result();
        BluetoothSDK.connectByMAC(connected, MAC);
        // connectByMAC reports success under code 0.
        connected.await(0);
        assertTrue(BluetoothSDK.isConnected());
    }

    /** Collects what the SDK reports to a ResultCallBack. */
    protected class Result implements ResultCallBack {
        /**
         * onSuccess appends to codes and values together, so index i of codes belongs to entry i
         * of values.
         */
        public final List<Integer> codes = new ArrayList<>();
        public final List<Object[]> values = new ArrayList<>();
        public final List<Integer> failures = new ArrayList<>();

        @Override
        public void onSuccess(int method, Object... objects) {
            codes.add(method);
            values.add(objects);
        }

        @Override
        public void onFail(int method) {
            failures.add(method);
        }

        /** Waits for code and returns its values. */
        public Object[] await(final int code) {
            // Stops on success or failure, so a failed command ends the wait at once instead of
            // after the full timeout, and the assertion then tells the two cases apart.
            waitFor("result " + code, () -> codes.contains(code) || failures.contains(code));
            assertTrue("failed: " + code, codes.contains(code));
            // lastIndexOf picks the newest success with this code, so a Result reused for the same
            // command returns its latest answer.
            return values.get(codes.lastIndexOf(code));
        }

        public void awaitFailure(final int code) {
            waitFor("failure " + code, () -> failures.contains(code) || codes.contains(code));
            assertTrue("succeeded: " + code, failures.contains(code));
        }
    }
}
