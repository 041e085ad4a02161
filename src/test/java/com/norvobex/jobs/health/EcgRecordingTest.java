package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotia.R;
import com.calnenex.host.EcgRecorderStandIn;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.test.BluetoothDeviceListActivity;
import com.norvobex.activity.activity_II.test.DeviceListActivity;
import com.norvobex.activity.activity_II.test.EEGBindActivity;
import com.norvobex.activity.activity_II.test.EEGResultActivity;
import com.norvobex.app.Preference;
import com.norvobex.bean.EEG_Date;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 30-second ECG record: the device list connects the recorder, the record page records and uploads, ending on the result page. */
@RunWith(RobolectricTestRunner.class)
public class EcgRecordingTest extends HealthTestBase {
    static final String MAC = "00:1B:35:10:20:30";

    @Test
    public void thirtySecondRecordOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsUtil.user_id = "13800000001";
        SharedPreferencesUtil.getInstance(app).putLoginName("13800000001");
        SharedPreferencesUtil.getInstance(app).putLoginStatus("0");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EcgRecorderStandIn recorder = new EcgRecorderStandIn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "ECG-0001", 75, 20f);
        recorder.start();
        try {
            // 30-second records (the record settings' choice)
            Preference.getInstance().setRecordMode(30);
            // the home's 心电 tile: no recorder yet, the device list's button searches
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            GridView tiles = ((Fragment) MainActivity.mainFragments.get(0)).getView().findViewById(R.id.new_main_gridview);
            for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
                if ("心电".equals(((ExplorationAppsBean) tiles.getAdapter().getItem(i)).name)) {
                    tiles.performItemClick(null, i, i);
                }
            }
            DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, startedFrom(main)).setup().get();
            devices.findViewById(R.id.main_btn_quest).performClick();
            BluetoothDeviceListActivity search = Robolectric.buildActivity(BluetoothDeviceListActivity.class, startedFrom(devices)).setup().get();
            // the recorder in range is found; its row offers to connect; connected, the record page opens
            recorder.advertise(app);
            ListView rows = search.findViewById(R.id.lv_device);
            await("recorder listed", () -> rows.getAdapter().getCount() == 1);
            TextView connect = rows.getAdapter().getView(0, null, rows).findViewById(R.id.paired);
            assertEquals("连接", connect.getText().toString());
            connect.performClick();
            final Intent[] bind = new Intent[1];
            await("record page", () -> (bind[0] = startedFrom(search)) != null);
            EEGBindActivity screen = Robolectric.buildActivity(EEGBindActivity.class, bind[0]).setup().get();
            await("connected and signed in", () -> EcgOpenApiHelper.getInstance().isDeviceConnected() && EcgOpenApiHelper.getInstance().isLogin());
            // the page's button: connected and signed in, it starts the record
            screen.findViewById(R.id.btn_conncet).performClick();
            final Intent[] result = new Intent[1];
            await("result page", () -> (result[0] = startedFrom(screen)) != null);
            assertEquals(EEGResultActivity.class.getName(), result[0].getComponent().getClassName());
            EEG_Date date = (EEG_Date) result[0].getSerializableExtra("date");
            assertEquals("100", date.normalRange);
            assertEquals("30", date.duration);
            // the ECG server (Hosts, with the account the app signs in with) keeps the upload
            assertEquals(1, hosts.ecg.getRecords().size());
            screen.finish();
        } finally {
            recorder.stop();
        }
    }
}
