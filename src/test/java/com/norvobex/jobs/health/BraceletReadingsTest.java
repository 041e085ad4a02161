package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;

import com.alnotia.R;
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

import java.util.Map;

import hosts.HealthEndpoints;
import hosts.Hosts;

/** Blood oxygen and temperature measured with the rented bracelet (the SDK tests' bracelet stand-in). */
@RunWith(RobolectricTestRunner.class)
public class BraceletReadingsTest extends BraceletTestBase {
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

    private void rentAndBind() {
        ConsUtil.user_id = "13800000002";
        scanAndBind();
        SharedPreferencesUtil.getInstance(app).putRent(true);
        SharedPreferencesUtil.getInstance(app).putBleName(NAME);
    }

    @Test
    public void bloodOxygenIsMeasuredAndUploaded() {
        // the bracelet's stored oxygen readings of the day
        java.util.Calendar today = java.util.Calendar.getInstance();
        device.addMinuteValueDay(0x1b, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), new int[][]{{480, 97}});
        rentAndBind();
        BloodOxyenActivity screen = Robolectric.buildActivity(BloodOxyenActivity.class).setup().get();
        screen.findViewById(R.id.iv_test).performClick();
        waitFor("upload", () -> !HealthEndpoints.readings.isEmpty());
        Map<String, String> r = HealthEndpoints.readings.get(0);
        assertEquals("13800000002", r.get("userName"));
        assertEquals("血氧", r.get("type"));
        assertEquals("97", r.get("monitoringValue"));
        assertEquals(97, ConsUtil.BloodOxyenNum);
    }

    @Test
    public void temperatureReadingsShowOnTheScreen() {
        rentAndBind();
        device.secondMillis = 10;
        TempretureActivity screen = Robolectric.buildActivity(TempretureActivity.class).setup().get();
        final WaveLoadingView wave = screen.findViewById(R.id.waveLoadingView);
        waitFor("reading", () -> "36.4".equals(wave.getCenterTitle()));
    }
}
