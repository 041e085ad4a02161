/*
 * Walks one user through the blood-pressure flow end to end. A simulated meter reporting 150/95
 * with a rate of 72 is started, and the connect screen is opened from the main page's tile with
 * Bluetooth off. After the enable request is accepted, the test waits for the connection, the
 * reading, the upload and the screens that follow: interpretation, records and manual entry. The
 * first screen is then destroyed and reopened to show that connecting and measuring work again.
 * Waits go through await, which pumps the main looper in real time, and startedFrom, which takes
 * the next activity intent; the meter is stopped in finally so a failure does not leave it
 * running.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnotia.R;
import com.iknet.host.BpMeterStandIn;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.SparrowBloodPressureListActivity;
import com.norvobex.activity.activity_II.adapter.BloodPressureinforActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureentryActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Blood pressure measured with the Bluetooth meter and uploaded, from the health page's blood-pressure tile, and
 * one typed in by hand;
 * left and opened again from the tile, the screen connects the meter again and measures again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BloodPressureMeterTest extends HealthTestBase {

    @Test
    public void meterReadingIsShownWarnedAndUploaded() throws Exception {
        ConsUtil.user_id = "13800000002";
        Application app = RuntimeEnvironment.getApplication();
        // Login name and status are written before MainActivity is built, so they are already in
        // place when it is created.
        SharedPreferencesUtil.getInstance(app).putLoginName("13800000002");
        SharedPreferencesUtil.getInstance(app).putLoginStatus("0");
        // Granting on the shadow application makes permission checks pass without any dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off so that the screen's enable request is exercised below.
        shadowOf(adapter).setEnabled(false);
        // The meter is tied to the remote device at this address and reports 150 systolic, 95
        // diastolic and 72 heart rate, the values asserted later.
        BpMeterStandIn meter = new BpMeterStandIn(adapter.getRemoteDevice("20:19:08:01:02:03"), 150, 95, 72);
        meter.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Taps.tap(main, "血压");
            // startedFrom skips service-start intents; it gives null if the tap started no screen.
            ActivityController<BluetoothConnActivity2> visit = Robolectric.buildActivity(BluetoothConnActivity2.class, startedFrom(main)).setup();
            BluetoothConnActivity2 screen = visit.get();
            // Bluetooth is off: the screen asks to switch it on, the user agrees
            Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
            // The adapter is enabled before the result is delivered, so the screen sees Bluetooth
            // on when it handles RESULT_OK.
            shadowOf(adapter).setEnabled(true);
            shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
            meter.advertise(app);
            final TextView state = screen.findViewById(R.id.tv_connect_state);
            await("connected", () -> "蓝牙连接成功".contentEquals(state.getText()));

            final View entry = screen.findViewById(R.id.relatinfor);
            // Hiding the entry first means its later change to VISIBLE proves it was shown after
            // this measurement and was not left over from before.
            entry.setVisibility(View.GONE);
            Taps.tap(screen, "开始测量");
            final TextView systolic = screen.findViewById(R.id.tv_shousuoya);
            await("reading", () -> "150".contentEquals(systolic.getText()));
            // the interpretation entry opens once the server has taken the reading
            await("upload", () -> entry.getVisibility() == View.VISIBLE);
            assertEquals("95", ((TextView) screen.findViewById(R.id.tv_shuzhangya)).getText().toString());
            assertEquals("72", ((TextView) screen.findViewById(R.id.tv_xinlv)).getText().toString());
            assertEquals("温馨提示:您的收缩压>140mmHg已黄色预警", ((TextView) screen.findViewById(R.id.tv_show)).getText().toString());
            // The static mmbg ends up holding the systolic value, 150.
            assertEquals(150, ConsUtil.mmbg);

            // its reading: the kind of this pressure, and a word on it
            Taps.tap(screen, "数据解读");
            BloodPressureinforActivity reading = Robolectric.buildActivity(BloodPressureinforActivity.class, startedFrom(screen)).setup().get();
            final TextView value = reading.findViewById(R.id.tv_heartnuber);
            await("reading page", () -> "150/95".contentEquals(value.getText()));
            // For 150/95 the fifth radio button must be checked, and the text must mention 高血压.
            assertTrue(((RadioButton) reading.findViewById(R.id.radio5)).isChecked());
            assertTrue(((TextView) reading.findViewById(R.id.heartrateinfor)).getText().toString().contains("高血压"));

            // 记录: the saved reading heads the list
            Taps.tap(screen, "记录");
            SparrowBloodPressureListActivity records = Robolectric.buildActivity(SparrowBloodPressureListActivity.class, startedFrom(screen)).setup().get();
            final RecyclerView rows = records.findViewById(R.id.rv_recyclerview_data);
            // getChildAt(0) is read only once a row exists; the first row must carry the new
            // systolic value, 150.
            await("records", () -> rows.getChildCount() > 0
                    && "150".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_shousuoya)).getText()));

            // 手动录入: a reading typed into the fields 收缩压 and 舒张压 is uploaded and its reading opens
            Taps.tap(screen, "手动录入");
            BloodpressureentryActivity typing = Robolectric.buildActivity(BloodpressureentryActivity.class, startedFrom(screen)).setup().get();
            field(typing.getWindow().getDecorView(), "收缩压").setText("128");
            field(typing.getWindow().getDecorView(), "舒张压").setText("82");
            Taps.tap(typing, "确定");
            // The one-element array lets the lambda keep the intent it finds, because a second
            // startedFrom call would take a different, later intent.
            final Intent[] typed = new Intent[1];
            await("typed reading", () -> (typed[0] = startedFrom(typing)) != null);
            final TextView typedValue = Robolectric.buildActivity(BloodPressureinforActivity.class, typed[0]).setup().get().findViewById(R.id.tv_heartnuber);
            await("typed reading page", () -> "128/82".contentEquals(typedValue.getText()));

            // left (返回) and opened again from the tile: the meter takes the new connection and measures again
            Taps.tap(screen, "返回");
            // The first screen is fully destroyed before the tile is tapped again, so the second
            // screen has to open its own connection.
            visit.pause().stop().destroy();
            Taps.tap(main, "血压");
            BluetoothConnActivity2 again = Robolectric.buildActivity(BluetoothConnActivity2.class, startedFrom(main)).setup().get();
            final TextView state2 = again.findViewById(R.id.tv_connect_state);
            await("connected again", () -> "蓝牙连接成功".contentEquals(state2.getText()));
            Taps.tap(again, "开始测量");
            final TextView systolic2 = again.findViewById(R.id.tv_shousuoya);
            await("second reading", () -> "150".contentEquals(systolic2.getText()));
        } finally {
            // Stopping the meter here also runs when an assertion fails.
            meter.stop();
        }
    }

    /** The field shown with the word as its hint, where the user types. */
    private static EditText field(View v, String hint) {
        // Only shown EditTexts match, so a hidden field with the same hint is skipped. The search
        // is depth-first, the first match wins, and it returns null if nothing matches.
        if (v instanceof EditText && v.isShown() && hint.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i), hint);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
