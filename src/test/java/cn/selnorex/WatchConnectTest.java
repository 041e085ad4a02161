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
        WatchDevice phone = new WatchDevice("C8:0F:10:3A:5B:77", "Someone's phone");
        phone.attach();
        final List<String> found = new ArrayList<>();
        final boolean[] stopped = new boolean[1];
        assertTrue(BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                found.add(device.getAddress() + "/" + rssi);
            }

            @Override
            public void onStopScan(boolean isManual) {
                stopped[0] = true;
            }
        }, "sw-01"));
        watch.advertise(-58);
        phone.advertise(-40);
        idle(100);
        assertTrue(BluetoothSDK.stopScan());
        assertEquals(1, found.size());
        assertEquals(MAC + "/-58", found.get(0));
        assertTrue(stopped[0]);
    }

    @Test
    public void aScanAskedForWhileATimedScanRunsReportsToTheNewCallback() {
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        assertTrue(BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                first.add(device.getAddress());
            }

            @Override
            public void onStopScan(boolean isManual) {
            }
        }, "sw-01"));
        assertTrue(BluetoothSDK.startScan(new BluetoothScanCallBack() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi) {
                second.add(device.getAddress());
            }

            @Override
            public void onStopScan(boolean isManual) {
            }
        }, "sw-01"));
        watch.advertise(-58);
        idle(100);
        assertTrue(BluetoothSDK.stopScan());
        assertEquals(1, second.size());
        assertEquals(MAC, second.get(0));
        assertTrue(first.isEmpty());
    }

    @Test
    public void connectsAndBinds() {
        connect();
        Result bind = new Result();
        BluetoothSDK.bindStart(bind);
        BluetoothSDK.bindEnd(bind);
        bind.await(527);
        assertTrue(bind.codes.contains(526));
        assertTrue(watch.bound);

        BluetoothSDK.disConnect(new Result());
        idle(100);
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
        watch.goAway();
        battery.awaitFailure(112);
        assertFalse(BluetoothSDK.isConnected());
        watch.mute = false;
        waitFor("reconnect", BluetoothSDK::isConnected);
        Result again = new Result();
        BluetoothSDK.getBatteryPower(again);
        assertEquals(76, again.await(112)[0]);
    }

    @Test
    public void callWhileNothingIsConnectedFails() {
        Result battery = new Result();
        BluetoothSDK.getBatteryPower(battery);
        battery.awaitFailure(112);
        assertTrue(watch.frames.isEmpty());
    }
}
