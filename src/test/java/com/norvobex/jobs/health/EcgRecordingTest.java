/*
 * Tests the ECG recording flow against a recorder simulated on the shadowed Bluetooth adapter.
 * Each test grants the Bluetooth permissions, enables the adapter, starts the recorder at MAC, and
 * stops it in a finally block so a failing assertion does not leave it running. Screens are driven
 * by taps on their visible text. Each next screen is built by hand from the intent the previous
 * one started, since Robolectric only records started activities. Connection and sign-in are read
 * from the EcgOpenApiHelper singleton, shared by all screens and tests, so a disconnect is awaited
 * before a new record page opens.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotia.R;
import com.calnenex.host.EcgRecorderStandIn;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.test.BluetoothDeviceListActivity;
import com.norvobex.activity.activity_II.test.DeviceListActivity;
import com.norvobex.activity.activity_II.test.EEGActivity;
import com.norvobex.activity.activity_II.test.EEGBindActivity;
import com.norvobex.activity.activity_II.test.EEGResultActivity;
import com.norvobex.app.Preference;
import com.norvobex.bean.EEG_Date;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A 30-second ECG record: the device list connects the recorder, the record page records and uploads, ending on
 * the result page, whose 测量 opens a new record page (only one) that connects the recorder again and makes a second record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgRecordingTest extends HealthTestBase {
    /**
     * The address used both by the simulated recorder and by the device handed back from the
     * device list, so the picked device is the one that is running.
     */
    static final String MAC = "00:1B:35:10:20:30";

    /**
     * Walks from the home tile to two uploaded records. The server's record count, first one and
     * then two, shows each record page uploaded its record.
     */
    @Test
    public void thirtySecondRecordOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signed-in state is set before any screen opens, in the static user id and in the shared
        // preferences.
        ConsUtil.user_id = "13800000001";
        SharedPreferencesUtil.getInstance(app).putLoginName("13800000001");
        SharedPreferencesUtil.getInstance(app).putLoginStatus("0");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The recorder is tied to the adapter's remote device for MAC and named ECG-0001.
        EcgRecorderStandIn recorder = new EcgRecorderStandIn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "ECG-0001", 75, 20f);
        recorder.start();
        try {
            // 30-second records (the record settings' choice)
            Preference.getInstance().setRecordMode(30);
            // the home's 心电 tile: no recorder yet, the device list's button searches
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Taps.tap(main, "心电");
            // startedFrom takes the intent the tap left behind, and the device list is built from
            // it.
            DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, startedFrom(main)).setup().get();
            // the page's own 检测 button (the title above it says 检测 too)
            Taps.tap((View) devices.findViewById(R.id.lv_device).getParent(), "检测");
            BluetoothDeviceListActivity search = Robolectric.buildActivity(BluetoothDeviceListActivity.class, startedFrom(devices)).setup().get();
            // the recorder in range is found; its row offers to connect; connected, the record page opens
            recorder.advertise(app);
            ListView rows = search.findViewById(R.id.lv_device);
            await("recorder listed", () -> rows.getAdapter().getCount() == 1);
            Taps.tap(search, "连接");
            final Intent[] bind = new Intent[1];
            // A one-element array lets the lambda keep what it found. await retries until
            // startedFrom returns an intent, which stays in bind[0] for the next step.
            await("record page", () -> (bind[0] = startedFrom(search)) != null);
            ActivityController<EEGBindActivity> page = Robolectric.buildActivity(EEGBindActivity.class, bind[0]).setup();
            EEGBindActivity screen = page.get();
            // 确定 is tapped only once both connection and sign-in hold, the state in which the page
            // starts the record.
            await("connected and signed in", () -> EcgOpenApiHelper.getInstance().isDeviceConnected() && EcgOpenApiHelper.getInstance().isLogin());
            // the page's button: connected and signed in, it starts the record
            Taps.tap(screen, "确定");
            final Intent[] result = new Intent[1];
            await("result page", () -> (result[0] = startedFrom(screen)) != null);
            assertEquals(EEGResultActivity.class.getName(), result[0].getComponent().getClassName());
            // The result intent carries the record as a serialized EEG_Date. Its duration of 30
            // matches the record mode set above.
            EEG_Date date = (EEG_Date) result[0].getSerializableExtra("date");
            assertEquals("100", date.normalRange);
            assertEquals("30", date.duration);
            // the ECG server (Hosts, with the account the app signs in with) keeps the upload
            assertEquals(1, hosts.ecg.getRecords().size());

            // the record page closed, the result's 测量 opens a new one, which connects the recorder again and makes a second record
            page.pause().stop().destroy();
            // The closed page's connection must drop first, so the connection awaited after 测量 is
            // a new one made by the new page.
            await("disconnected", () -> !EcgOpenApiHelper.getInstance().isDeviceConnected());
            EEGResultActivity shown = Robolectric.buildActivity(EEGResultActivity.class, result[0]).setup().get();
            Taps.tap(shown, "测量");
            // This keeps reading started intents until one is for EEGBindActivity. Any other
            // screen the result page starts first is passed over.
            await("new record page", () -> (bind[0] = startedFrom(shown)) != null
                    && EEGBindActivity.class.getName().equals(bind[0].getComponent().getClassName()));
            EEGBindActivity next = Robolectric.buildActivity(EEGBindActivity.class, bind[0]).setup().get();
            await("connected again", () -> EcgOpenApiHelper.getInstance().isDeviceConnected());
            Taps.tap(next, "确定");
            // one record page: its connection opened no other, so the next screen started is the result
            await("second result page", () -> (result[0] = startedFrom(next)) != null);
            // The class is checked, not just that some intent started. That is what shows the
            // second connection opened no extra record page.
            assertEquals(EEGResultActivity.class.getName(), result[0].getComponent().getClassName());
            assertEquals(2, hosts.ecg.getRecords().size());
            // The second record page is finished before the result page is built from the intent
            // it started.
            next.finish();
            // the second result, left by its 返回
            EEGResultActivity second = Robolectric.buildActivity(EEGResultActivity.class, result[0]).setup().get();
            // 返回 on the result page only has to finish it.
            Taps.tap(second, "返回");
            assertTrue(second.isFinishing());
        } finally {
            // Stopped in finally so the recorder does not outlive a failed test.
            recorder.stop();
        }
    }

    /**
     * Signs the helper in directly and picks the recorder through EEGActivity rather than the
     * device list screens, then records. The rhythm result must still be shown while readings keep
     * coming in.
     */
    @Test
    public void finishedRecordKeepsItsRhythmInTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsUtil.user_id = "13800000001";
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EcgRecorderStandIn recorder = new EcgRecorderStandIn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "ECG-0001", 75, 20f);
        recorder.start();
        try {
            Preference.getInstance().setRecordMode(30);
            // Sign-in is skipped when the shared helper is still signed in from an earlier test.
            if (!EcgOpenApiHelper.getInstance().isLogin()) {
                EcgOpenApiHelper.getInstance().login("YOUR_ACCOUNT", "YOUR_PASSWORD", null);
            }
            EEGActivity screen = Robolectric.buildActivity(EEGActivity.class).setup().get();
            pickRecorder(screen);
            await("connected and signed in", () -> EcgOpenApiHelper.getInstance().isDeviceConnected() && EcgOpenApiHelper.getInstance().isLogin());
            Taps.tap(screen, "开始记录");
            TextView tip = screen.findViewById(R.id.tv_result_tip);
            // A non-empty tip marks the point at which the statistics are on screen.
            await("statistics shown", () -> tip.getText().length() > 0);
            // the recorder goes on beating, each RR reading updating the live values
            long end = System.currentTimeMillis() + 1000;
            // For one second of wall time the main looper is stepped 20 ms at a time, with a 10 ms
            // sleep between steps. This lets the recorder's readings reach the UI thread and
            // update the values repeatedly before the check.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            // The expected text comes from the same string resource the screen uses. The private
            // shows only accepts a view that is actually shown.
            String rhythm = app.getString(R.string.result_rhythm_01);
            assertTrue("the rhythm result is shown", shows(screen.getWindow().getDecorView(), rhythm));
        } finally {
            recorder.stop();
        }
    }

    /**
     * The status starts at not_connected. After the pick it reads device_no followed by ECG-0001,
     * and by then the connecting dialog is closed.
     */
    @Test
    public void pickedRecorderShowsAsConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EcgRecorderStandIn recorder = new EcgRecorderStandIn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "ECG-0001", 75, 20f);
        recorder.start();
        try {
            EEGActivity screen = Robolectric.buildActivity(EEGActivity.class).setup().get();
            TextView status = screen.findViewById(R.id.tv_device_status);
            assertEquals(app.getString(R.string.not_connected), status.getText().toString());
            pickRecorder(screen);
            await("connected", () -> EcgOpenApiHelper.getInstance().isDeviceConnected());
            // the connecting dialog closes and the status names the recorder
            await("status", () -> status.getText().toString().equals(app.getString(R.string.device_no) + "ECG-0001"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Closing the helper and waiting for the disconnect leaves the shared singleton
            // unconnected for the next test.
            EcgOpenApiHelper.getInstance().close();
            await("disconnected", () -> !EcgOpenApiHelper.getInstance().isDeviceConnected());
        } finally {
            recorder.stop();
        }
    }

    /** EEGActivity's 连接 picks the recorder from the device list. */
    private static void pickRecorder(EEGActivity screen) {
        Taps.tap(screen, "连接");
        // The list screen is never built. The test answers the pending startActivityForResult
        // itself, with RESULT_OK and the remote device for MAC under BluetoothDeviceObject.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothDeviceListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("BluetoothDeviceObject", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)));
    }

    /**
     * Depth-first search of the view tree. A TextView containing the text counts only if isShown
     * is true, so text in a hidden view or under a hidden parent does not match. A hidden match
     * does not stop the search; later siblings are still checked.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A non-group view without the text, or a group with no shown match anywhere below it,
        // gives false.
        return false;
    }
}
