package com.norvobex.activity.activity_II;

import static org.junit.Assert.assertTrue;

import com.norvobex.Taps;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bracelet's alert settings (手环设置): each switch shows the setting saved for it. */
@RunWith(RobolectricTestRunner.class)
public class MonitorSettingActivityTest {

    @Test
    public void anAlertTurnedOffShowsOffWhenTheScreenOpensAgain() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putTenNotify(false);
        MonitorSettingActivity screen = Robolectric.buildActivity(MonitorSettingActivity.class).setup().get();
        // shown off, a tap turns it on
        Taps.tap(screen, "设备离线10分钟提醒");
        assertTrue(prefs.getTenNotify());
    }
}
