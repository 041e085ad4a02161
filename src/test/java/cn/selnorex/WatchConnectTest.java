/*
 * Robolectric tests that drive BluetoothSDK against the watch that WatchTestBase provides, plus an
 * extra WatchDevice. They cover scanning with a name filter, a second scan taking over the
 * callback, connecting, binding and disconnecting, a link that drops mid-command and comes back,
 * and a command sent with nothing connected. Found records scan results as "address/rssi" strings.
 */
package cn.selnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.host.WatchDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scan for watches, connect and bind one; what a call does while nothing is connected. */
@RunWith(RobolectricTestRunner.class)
public class WatchConnectTest extends WatchTestBase {

    @Test
    public void scanListsOnlyWatchesMatchingTheName() {
        // A second device with a different name and a stronger signal (-40 against -58). The
        // "sw-01" filter must drop it.
        WatchDevice phone = new WatchDevice("C8:0F:10:3A:5B:77", "Someone's phone");
        phone.attach();
        Found found = new Found();
        assertTrue(BluetoothSDK.startScan(found, "sw-01"));
        watch.advertise(-58);
        phone.advertise(-40);
        idle(100);
        assertTrue(BluetoothSDK.stopScan());
        assertEquals(1, found.devices.size());
        assertEquals(MAC + "/-58", found.devices.get(0));
        // Stopping the scan must also reach the callback through onStopScan.
        assertTrue(found.stopped);
    }

    /** Lists each device a scan reports (address/rssi) and notes that the scan stopped. */
    static final class Found implements BluetoothScanCallBack {
        final List<String> devices = new ArrayList<>();
        boolean stopped;

        @Override
        public void onLeScan(BluetoothDevice device, int rssi) {
            // Each hit is kept as address/rssi, so the watch at -58 appears as MAC + "/-58".
            devices.add(device.getAddress() + "/" + rssi);
        }

        @Override
        public void onStopScan(boolean isManual) {
            stopped = true;
        }
    }

    @Test
    public void aScanAskedForWhileATimedScanRunsReportsToTheNewCallback() {
        Found first = new Found();
        Found second = new Found();
        assertTrue(BluetoothSDK.startScan(first, "sw-01"));
        // Starting again while the first scan runs still returns true, and from then on hits go
        // only to the newer callback.
        assertTrue(BluetoothSDK.startScan(second, "sw-01"));
        watch.advertise(-58);
        idle(100);
        assertTrue(BluetoothSDK.stopScan());
        assertEquals(1, second.devices.size());
        assertEquals(MAC + "/-58", second.devices.get(0));
        assertTrue(first.devices.isEmpty());
    }

    @Test
    public void connectsAndBinds() {
        connect();
        Result bind = new Result();
        BluetoothSDK.bindStart(bind);
        BluetoothSDK.bindEnd(bind);
        bind.await(527);
        // The bind must have reported code 526 and left the watch marked bound.
        assertTrue(bind.codes.contains(526));
        assertTrue(watch.bound);

        BluetoothSDK.disConnect(new Result());
        idle(100);
        // After disconnecting and a 100 ms idle, both the SDK and the watch must report no link.
        assertFalse(BluetoothSDK.isConnected());
        assertFalse(watch.isLinked());
    }

    @Test
    public void aWatchThatDropsFailsItsCommandsAndIsLinkedAgain() {
        connect();
        watch.mute = true;
        Result battery = new Result();
        BluetoothSDK.getBatteryPower(battery);
        idle(100);
        // The battery request is already pending while watch.mute is set when the watch goes away.
        // That request must fail, and isConnected must read false.
        watch.goAway();
        battery.awaitFailure(112);
        assertFalse(BluetoothSDK.isConnected());
        watch.mute = false;
        // connect() is not called again here, so the link must come back through the SDK on its
        // own once mute is cleared.
        waitFor("reconnect", BluetoothSDK::isConnected);
        Result again = new Result();
        BluetoothSDK.getBatteryPower(again);
        // The first value returned for the same battery command must be 76.
        assertEquals(76, again.await(112)[0]);
    }

    @Test
    public void callWhileNothingIsConnectedFails() {
        Result battery = new Result();
        BluetoothSDK.getBatteryPower(battery);
        battery.awaitFailure(112);
        // Besides failing, the call must send no frame to the watch.
        assertTrue(watch.frames.isEmpty());
    }
}
