/*
 * Runs one blood-pressure session end to end through BluetoothManager on Robolectric's Bluetooth
 * shadows: the test grants the Bluetooth permissions, enables the shadowed adapter, starts a
 * BpMeterStandIn for one remote device, then searches, connects and measures twice. Every listener
 * callback becomes a short string in one shared list. The test moves on only by polling that list,
 * so each wait both proves an event happened and orders the steps after it.
 */
package com.iknet.iknetbluetoothlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.iknet.host.BpMeterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A blood-pressure measurement as the app runs it: search, connect, measure, with a meter
 * stand-in on Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BpMeasureTest {

    /**
     * Synchronized so that callbacks arriving off the test thread and the test's contains checks
     * do not interleave inside the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each event string holds exactly the values the test matches on, so waits can use plain
     * string equality; a result is written as getCheckShrink/getCheckDiastole then
     * getCheckHeartRate, which the test expects to be the 128, 82 and 68 given to the meter.
     */
    private final BluetoothManager.OnBTMeasureListener listener = new BluetoothManager.OnBTMeasureListener() {
        public void onRunning(String running) {
            events.add("running " + running);
        }

        public void onPower(String power) {
            events.add("power " + power);
        }

        public void onMeasureResult(MeasurementResult result) {
            events.add("result " + result.getCheckShrink() + "/" + result.getCheckDiastole() + " " + result.getCheckHeartRate());
        }

        public void onMeasureError() {
            events.add("error");
        }

        public void onFoundFinish(List<BluetoothDevice> deviceList) {
            events.add("found " + deviceList.size());
        }

        public void onDisconnected(BluetoothDevice device) {
            events.add("disconnected");
        }

        public void onConnected(boolean isConnected, BluetoothDevice device) {
            events.add("connected " + isConnected + " " + device.getAddress());
        }
    };

    /**
     * Polls for an exact string for up to 15 s of wall-clock time. Each pass advances the main
     * looper's clock by 10 ms so posted and delayed work runs, then sleeps 5 ms to give other
     * threads time. An event that never comes fails the assertion with the whole list in the
     * message rather than hanging.
     */
    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains(event)) {
            assertTrue("timed out waiting for " + event + " in " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @Test
    public void measuresBloodPressure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("20:19:08:01:02:03");
        BpMeterStandIn meter = new BpMeterStandIn(device, 128, 82, 68);
        meter.start();

        BluetoothManager manager = BluetoothManager.getInstance(app);
        manager.initSDK();
        manager.startBTAffair(listener);
        manager.searchBluetooth();
        // The meter advertises after searchBluetooth has started, so the running search can see
        // it; "found 1" means exactly one device was reported when the search ended.
        meter.advertise(app);
        waitFor("found 1");
        waitFor("connected true 20:19:08:01:02:03");
        assertTrue(manager.isConnectBT());
        waitFor("power 80");

        // A result frame spoilt on the way is dropped; the intact one that follows is reported.
        meter.corruptNextResult();
        // waitFor blocks only on the result, so the running event is checked afterwards, once it
        // must already have arrived.
        manager.startMeasure();
        waitFor("result 128/82 68");
        assertTrue(events.contains("running 140"));
        // Any other result string, such as one decoded from the spoilt frame, fails here.
        for (String e : events) {
            assertTrue(e, !e.startsWith("result") || e.equals("result 128/82 68"));
        }

        // A loose cuff ends the measurement with an error.
        meter.setCuffLoose(true);
        // The second measurement reuses the same connection.
        manager.startMeasure();
        waitFor("error");

        // The disconnected state is read at once, with no waiting, after stopBTAffair; the meter
        // is stopped only after the manager has let go of it.
        manager.stopBTAffair();
        assertEquals(false, manager.isConnectBT());
        meter.stop();
    }
}
