package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.alnotia.R;
import com.calnenex.host.EcgRecorderStandIn;
import com.calnenex.host.EcgServerStandIn;
import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.OsdkProvider;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.beans.RegisterInfo;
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

/** A 30-second ECG record with the saved recorder, ending on the result page. */
@RunWith(RobolectricTestRunner.class)
public class EcgRecordingTest extends HealthTestBase {
    static final String MAC = "00:1B:35:10:20:30";

    @Test
    public void thirtySecondRecordOpensTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsUtil.user_id = "13800000001";
        SharedPreferencesUtil.getInstance(app).putLoginName("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the system starts the SDK's provider (manifest), which hands it the Context
        Robolectric.setupContentProvider(OsdkProvider.class);
        // as on Android, unbinding calls no onServiceDisconnected (the IM SDK unbinds its unserved service after 15 s)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // the ECG cloud on the port of the app's setting, with the account the app signs in with
        EcgServerStandIn server = new EcgServerStandIn(18081);
        EcgRecorderStandIn recorder = new EcgRecorderStandIn(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), "ECG-0001", 75, 20f);
        recorder.start();
        try {
            final String[] registered = new String[1];
            RegisterInfo info = new RegisterInfo();
            info.userName = "YOUR_ACCOUNT";
            info.password = "YOUR_PASSWORD";
            EcgOpenApiHelper.getInstance().register(info, new EcgOpenApiCallback.RegisterCallback() {
                public void registerOk() {
                    registered[0] = "ok";
                }

                public void registerFailed(RegisterErr err) {
                    registered[0] = "failed " + err.getCode();
                }
            });
            await("account", () -> registered[0] != null);
            assertEquals("ok", registered[0]);
            // the recorder bound earlier (device list), 30-second records
            Preference.getInstance().setBluetoothMac(MAC);
            Preference.getInstance().setBluetoothType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
            Preference.getInstance().setRecordMode(30);

            EEGBindActivity screen = Robolectric.buildActivity(EEGBindActivity.class).setup().get();
            await("connected and signed in", () -> EcgOpenApiHelper.getInstance().isDeviceConnected() && EcgOpenApiHelper.getInstance().isLogin());
            // the page's button: connected and signed in, it starts the record
            screen.findViewById(R.id.btn_conncet).performClick();
            final Intent[] result = new Intent[1];
            await("result page", () -> (result[0] = startedFrom(screen)) != null);
            assertEquals(EEGResultActivity.class.getName(), result[0].getComponent().getClassName());
            EEG_Date date = (EEG_Date) result[0].getSerializableExtra("date");
            assertEquals("100", date.normalRange);
            assertEquals("30", date.duration);
            assertEquals(1, server.getRecords().size());
            screen.finish();
        } finally {
            recorder.stop();
            server.stop();
        }
    }
}
