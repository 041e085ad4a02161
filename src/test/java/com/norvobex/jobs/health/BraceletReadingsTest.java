/*
 * Checks the bracelet's blood-oxygen and temperature screens against a simulated bracelet from
 * BraceletTestBase, with REST hosts started once for the class. Each test seeds the device, binds
 * it and marks it rented through rentAndBind, then builds the screen and waits. The oxygen test
 * waits for the upload recorded by HealthEndpoints, then for the value on the wave view and the
 * chart; the temperature test waits for the converted value on the wave view.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.alnotia.R;
import com.norvobex.Taps;
import com.github.mikephil.charting.charts.LineChart;
import com.norvobex.activity.activity_II.test.BloodOxyenActivity;
import com.norvobex.activity.activity_II.test.TempretureActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.zenbeza.BraceletTestBase;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import hosts.HealthEndpoints;
import hosts.Hosts;

/** Blood oxygen and temperature measured with the rented bracelet (the SDK tests' bracelet stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class BraceletReadingsTest extends BraceletTestBase {
    /**
     * Static and shared by both tests; started once before them and stopped once after them.
     */
    static Hosts hosts;

    @BeforeClass
    public static void startHosts() throws Exception {
        hosts = Hosts.start();
        HealthEndpoints.register(hosts.rest);
    }

    @AfterClass
    public static void stopHosts() {
        hosts.stop();
    }

    /**
     * The user id is set before scanning and binding, and the rent flag and device name are stored
     * after the bind succeeds.
     */
    private void rentAndBind() {
        ConsUtil.user_id = "13800000002";
        scanAndBind();
        SharedPreferencesUtil.getInstance(app).putRent(true);
        SharedPreferencesUtil.getInstance(app).putBleName(NAME);
    }

    @Test
    public void bloodOxygenIsMeasuredUploadedAndShown() {
        // the bracelet's stored oxygen readings of the day
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to pass the calendar month; the readings are
        // stored for today's date.
        device.addMinuteValueDay(0x1b, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), new int[][]{{480, 93}});
        rentAndBind();
        ActivityController<BloodOxyenActivity> controller = Robolectric.buildActivity(BloodOxyenActivity.class).setup();
        BloodOxyenActivity screen = controller.get();
        View test = screen.findViewById(R.id.iv_test);
        // The test button must be visible before it is tapped.
        assertEquals(View.VISIBLE, test.getVisibility());
        Taps.tap(screen, "测试");
        waitFor("upload", () -> !HealthEndpoints.readings.isEmpty());
        // HealthEndpoints.readings collects each upload, and the first entry must carry this user,
        // the 血氧 type and the seeded value 93.
        Map<String, String> r = HealthEndpoints.readings.get(0);
        assertEquals("13800000002", r.get("userName"));
        assertEquals("血氧", r.get("type"));
        assertEquals("93", r.get("monitoringValue"));
        // back on the screen: the reading and its point on the chart
        controller.pause().resume();
        assertEquals("93", ((WaveLoadingView) screen.findViewById(R.id.waveLoadingView)).getCenterTitle());
        View title = screen.findViewById(R.id.tv_chart_title);
        ViewGroup box = (ViewGroup) title.getParent();
        // The chart is found as the sibling placed directly after the title in the same parent,
        // not by an id.
        final LineChart chart = (LineChart) box.getChildAt(box.indexOfChild(title) + 1);
        // A y maximum of 93 shows that the single seeded reading has been plotted.
        waitFor("chart", () -> chart.getData() != null && chart.getData().getYMax() == 93f);
    }

    @Test
    public void temperatureReadingsShowOnTheScreen() {
        rentAndBind();
        device.secondMillis = 10;
        // Temperatures are given in tenths of a degree: 371 must show as 37.1.
        device.temperatures.add(371);
        TempretureActivity screen = Robolectric.buildActivity(TempretureActivity.class).setup().get();
        final WaveLoadingView wave = screen.findViewById(R.id.waveLoadingView);
        waitFor("reading", () -> "37.1".equals(wave.getCenterTitle()));
    }
}
