/*
 * Drives the ECG path end to end: an EcgRecorderStandIn answers on a fixed MAC, EcgOpenApiHelper
 * connects to it, and the helper's callbacks append short strings to a shared event list that
 * waitForEvent polls while the base class runs the looper. One test logs in, connects a
 * classic-type device, runs a 30-second record and unpacks the zip the server stored. The other
 * checks that the LE type is refused, that the dual type connects, and that lead-off and spoilt
 * frames are reported while the ECG keeps flowing.
 */
package com.calnenex.osdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.calnenex.host.EcgRecorderStandIn;
import com.calnenex.host.EcgServerStandIn;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.beans.RegisterInfo;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Connecting the Bluetooth ECG recorder, its live ECG, and a record that is uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgRecordTest extends EcgTestBase {

    private static final String MAC = "00:11:22:AA:BB:CC";
    private EcgRecorderStandIn recorder;
    /**
     * The callbacks write to this list and the polling test reads it, so it is synchronized; the
     * counter and the statistics string are volatile for the same reason.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    volatile int ecgPackets = 0;
    volatile String statistics;

    final EcgOpenApiCallback.ConnectCallback connect = new EcgOpenApiCallback.ConnectCallback() {
        @Override
        public void deviceSocketConnect(int sample) {
            // The value the helper reports on connect becomes part of the event, and the tests
            // wait for "connected 200".
            events.add("connected " + sample);
        }

        @Override
        public void deviceSocketDisconnect(ConnectErr err) {
            events.add("disconnected " + err.getCode());
        }
    };

    final EcgOpenApiCallback.RecordCallback record = new EcgOpenApiCallback.RecordCallback() {
        public void recordStart(String id) {
            events.add("recordStart");
        }

        public void recordTime(int second) {
            // Only second 30 is logged, so the order check can compare it against recordEnd
            // without a flood of entries.
            if (second == 30) {
                events.add("recordTime 30");
            }
        }

        public void recordEnd(String id) {
            events.add("recordEnd");
        }

        public void recordStatistics(String id, int hr, int[] hrPercent, int[] rhythmPercent, int type) {
            statistics = id + " " + hr + " " + hrPercent[0] + " " + rhythmPercent[0] + " " + type;
        }

        public void heartRate(int bpm) {
            // Repeated reports of the same value are logged once, so each event string appears at
            // most once.
            if (!events.contains("heartRate " + bpm)) {
                events.add("heartRate " + bpm);
            }
        }

        public void ecg(int[] data) {
            // Every ECG callback must carry 20 samples; the assertion runs inside the helper's
            // callback.
            assertEquals(20, data.length);
            ecgPackets++;
        }

        public void RR(int rr) {
        }

        public void startFailed(CollectErr err) {
            events.add("startFailed " + err.getCode());
        }

        public void battery(int level) {
            if (!events.contains("battery " + level)) {
                events.add("battery " + level);
            }
        }

        public void addAccelerate(short x, short y, short z) {
        }

        public void addAccelerateVector(float vector) {
        }

        public void leadOff(boolean off) {
            events.add("leadOff " + off);
        }
    };

    @After
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    private void waitForEvent(final String event) {
        waitFor(event, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    private BluetoothDevice startRecorder(float speed) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        recorder = new EcgRecorderStandIn(device, "ECG-0001", 75, speed);
        // The callbacks are set after the recorder starts but before any connect, so every
        // connection and record event reaches them.
        recorder.start();
        helper.setConnectCallback(connect);
        helper.setRecordCallback(record);
        return device;
    }

    private void logIn() {
        final List<Object> done = new ArrayList<Object>();
        RegisterInfo info = new RegisterInfo();
        info.userName = "wang.fang";
        info.password = "secret";
        // Login is nested in registerOk, so it runs only after registration succeeds. Any failure
        // lands in done as the error object, and the assertion below then shows which one.
        helper.register(info, new EcgOpenApiCallback.RegisterCallback() {
            public void registerOk() {
                helper.login("wang.fang", "secret", new EcgOpenApiCallback.LoginCallback() {
                    public void loginOk() {
                        done.add("ok");
                    }

                    public void loginFailed(LoginErr err) {
                        done.add(err);
                    }
                });
            }

            public void registerFailed(RegisterErr err) {
                done.add(err);
            }
        });
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !done.isEmpty();
            }
        });
        assertEquals("ok", done.get(0));
    }

    @Test
    public void recordIsUploadedWithItsStatistics() throws Exception {
        logIn();
        startRecorder(20f);
        RealTimeEcgBrowser browser = new RealTimeEcgBrowser(app);
        // The browser gets an exact 800 by 400 size and layout before it is handed to the helper.
        browser.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        browser.layout(0, 0, 800, 400);
        helper.setEcgBrowser(browser);

        helper.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30);
        // No wait is needed here: the failure is already in the list when startRecord returns,
        // since no device is connected yet.
        assertEquals("startFailed " + CollectErr.RECORD_NOT_CONNECTED, events.get(0));

        helper.connectBluetooth(MAC, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        waitForEvent("connected 200");
        assertEquals("ECG-0001", helper.getDeviceSN());
        assertTrue(helper.isDeviceConnected());
        waitForEvent("heartRate 75");
        waitForEvent("battery 3");
        // By the time heart rate and battery have arrived, at least one ECG packet must have been
        // delivered.
        assertTrue(ecgPackets > 0);

        helper.startRecord(EcgOpenApiHelper.RECORD_MODE.RECORD_MODE_30);
        waitForEvent("recordStart");
        assertTrue(helper.isRunningRecord());
        // A 30-second record ends by itself.
        waitForEvent("recordEnd");
        // Second 30 must be reported before the record ends.
        assertTrue(events.indexOf("recordTime 30") < events.indexOf("recordEnd"));
        assertFalse(helper.isRunningRecord());
        waitFor("statistics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return statistics != null;
            }
        });
        // Reported under the server's record id: 75 bpm, all in the normal bands, rhythm type 1.
        assertEquals("1 75 100 100 1", statistics);

        // One finished record produces exactly one upload, tagged with the device serial.
        List<EcgServerStandIn.StoredRecord> stored = server.getRecords();
        assertEquals(1, stored.size());
        assertEquals("ECG-0001", stored.get(0).fields.get("device_id"));
        List<String> entries = new ArrayList<String>();
        String xml = null;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(stored.get(0).zip));
        // Each entry's name is collected, and the XML entry is read while the stream is positioned
        // on it.
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            entries.add(e.getName());
            if (e.getName().endsWith(".xml")) {
                xml = new String(readAll(zip), "UTF-8");
            }
        }
        assertEquals(2, entries.size());
        // The archive holds two entries; the second is the main data file.
        assertTrue(entries.toString(), entries.get(1).endsWith("_0_main.MED"));
        assertTrue(xml, xml.contains("duration=\"30\"") && xml.contains("averageHeartRate=\"75\""));

        helper.close();
        // Closing on purpose shows up as a disconnect with CONNECT_FAIL_ACTIVE.
        waitForEvent("disconnected " + ConnectErr.CONNECT_FAIL_ACTIVE);
        assertFalse(helper.isDeviceConnected());
    }

    @Test
    public void leadOffAndLineNoiseAreReported() throws Exception {
        startRecorder(5f);
        helper.connectBluetooth(MAC, BluetoothDevice.DEVICE_TYPE_LE);
        // A device type of LE is refused with CONNECT_FAIL_NOT_SUPPORT_DEVICE.
        waitForEvent("disconnected " + ConnectErr.CONNECT_FAIL_NOT_SUPPORT_DEVICE);

        helper.connectBluetooth(MAC, BluetoothDevice.DEVICE_TYPE_DUAL);
        waitForEvent("connected 200");
        assertEquals(EcgOpenApiHelper.DEVICE.CONNECT_TYPE_BLUETOOTH_DUAL, helper.getDeviceType());
        waitForEvent("leadOff false");
        // Frames spoilt on the line are skipped; the stream goes on.
        recorder.corruptNextFrames(30);
        recorder.setLeadOff(true);
        waitForEvent("leadOff true");
        // Counted only after lead-off is reported, so the wait below needs more than 5 new packets
        // to arrive after the corrupted frames were sent.
        final int before = ecgPackets;
        waitFor("more ECG", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ecgPackets > before + 5;
            }
        });
        helper.close();
        waitForEvent("disconnected " + ConnectErr.CONNECT_FAIL_ACTIVE);
    }

    private static byte[] readAll(ZipInputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop stops when read returns -1 at the end of the current entry.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
