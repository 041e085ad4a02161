package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import cn.selnorex.WatchTestBase;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.host.AndroidSystem;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import hosts.HealthEndpoints;
import hosts.Hosts;

/**
 * Heart rate from the rented watch: bound from the heart-rate page (its dialog, then the binding screen), the band
 * service sets it up, syncs and uploads; the page shows the watch's live rate.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateWatchTest extends WatchTestBase {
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

    @Test
    public void watchHeartRatesAreShownAndUploaded() throws Exception {
        ConsUtil.user_id = "13800000002";
        long t0 = System.currentTimeMillis() / 1000 - 600;
        watch.heartRecords.add(new long[]{t0, 74});
        watch.heartRecords.add(new long[]{t0 + 300, 81});
        AndroidSystem system = AndroidSystem.install(app);
        SharedPreferencesUtil.getInstance(app).putLoginStatus("0");
        SharedPreferencesUtil.getInstance(app).putRent(true);
        // the health tab's heart-rate tile
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(main, "健康监测");
        final GridView tiles = MainActivity.mainFragments.get(3).getView().findViewById(R.id.gridview2);
        waitFor("tiles", () -> tiles.getAdapter().getCount() == 2);
        // (the grid above shows a 心率 tile too, which opens nothing)
        Taps.tap(tiles, "心率");
        Intent heart = shadowOf(main).getNextStartedActivity();
        assertEquals(ECGActivity.class.getName(), heart.getComponent().getClassName());
        ECGActivity screen = Robolectric.buildActivity(ECGActivity.class, heart).setup().get();
        // the day's chart: the page in the assets, for the user and today
        String chart = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith("file:///android_asset/hrmonitor/html/index.html?userName=13800000002&time="));
        // no watch bound yet: the page's dialog leads to the binding screen, which searches and lists the watch
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往");
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindBleActivity.class.getName(), bind.getComponent().getClassName());
        BindBleActivity binding = Robolectric.buildActivity(BindBleActivity.class, bind).setup().get();
        watch.advertise(-60);
        idle(100);
        RecyclerView found = binding.findViewById(R.id.recycle2);
        assertEquals(1, found.getChildCount());
        assertEquals(NAME, ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Taps.tap(binding, NAME);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
        assertEquals(MAC, SharedPreferencesUtil.getInstance(app).getBleAddress());
        // the system runs the band service the app restarts (stopped, then started)
        system.runServices();
        try {
            final WaveLoadingView wave = screen.findViewById(R.id.waveLoadingView);
            waitFor("upload", () -> !HealthEndpoints.readings.isEmpty());
            assertTrue("watch set up", watch.bound);
            Map<String, String> r = HealthEndpoints.readings.get(0);
            assertEquals("13800000002", r.get("userName"));
            assertEquals("心率", r.get("type"));
            assertEquals("74,81", r.get("monitoringValue"));
            // uploaded records are deleted from the watch
            waitFor("watch cleared", () -> watch.heartRecords.isEmpty());
            // the live rate the watch measures shows on the page
            watch.currentHeartRate = 118;
            waitFor("live heart rate on screen", () -> "118".equals(wave.getCenterTitle()));
            assertEquals("温馨提示：您现在处于异常状态", ((TextView) screen.findViewById(R.id.tv_show)).getText().toString());
        } finally {
            system.stopServices();
        }
    }
}
