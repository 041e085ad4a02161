package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.activity.activity_II.adapter.SparrowSleepTypeActivity;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import hosts.HealthEndpoints;

/** The sleep monitor page: live bed readings, and going to sleep by hand. */
@RunWith(RobolectricTestRunner.class)
public class SleepMonitorTest extends HealthTestBase {

    @Test
    public void goingToSleepIsSentAndTheBedReadingsShow() throws Exception {
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000002");
        Map<String, String> bed = new HashMap<String, String>();
        bed.put("heartrate_val", "62");
        bed.put("breathing", "16");
        HealthEndpoints.beds.put("13800000002", bed);
        final SparrowSleepTypeActivity screen = Robolectric.buildActivity(SparrowSleepTypeActivity.class).setup().get();
        final TextView heart = screen.findViewById(R.id.tv_xinlv_nuber);
        await("bed readings", () -> "62".contentEquals(heart.getText()));
        final View start = screen.findViewById(R.id.upsleephard);
        await("sleep state", () -> start.getVisibility() == View.VISIBLE);

        start.performClick();
        await("asleep", () -> "2".equals(HealthEndpoints.sleepStates.get("13800000002")) && start.getVisibility() == View.GONE);
        final TextView asleep = screen.findViewById(R.id.tv_sleep_time);
        await("fell asleep", () -> bed.get("time_fall_asleep").contentEquals(asleep.getText()));
        assertEquals("16", ((TextView) screen.findViewById(R.id.tv_huxi_nuber)).getText().toString());
        screen.finish();
    }
}
