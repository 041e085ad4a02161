/*
 * Checks the sleep monitor screens against the HealthEndpoints maps. The test fills beds with
 * readings keyed by the user's phone number, builds the screens and taps their buttons. It then
 * reads back the state recorded in sleepStates: "2" after going to sleep, "3" after getting up.
 * The first test follows one night from the monitor page into the day's report and the sleep
 * history, building each screen from the intent its predecessor started. The second repeats both
 * steps on the hand screen alone. list finds the ListView the report and history are checked
 * through.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.adapter.SleepHistoryActivity;
import com.norvobex.activity.activity_II.adapter.SparrowSleepHandActivity;
import com.norvobex.activity.activity_II.adapter.SparrowSleepReportActivity;
import com.norvobex.activity.activity_II.adapter.SparrowSleepTypeActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import hosts.HealthEndpoints;

/** The sleep monitor page: live bed readings, going to sleep and getting up by hand, the day's report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepMonitorTest extends HealthTestBase {

    @Test
    public void goingToSleepAndGettingUpAreSentAndTheBedReadingsShow() throws Exception {
        // The readings and states are keyed by the phone number used as login name, not by
        // ConsUtil.user_id, so the login name must match the key put into beds.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000002");
        ConsUtil.user_id = "10002";
        Map<String, String> bed = new HashMap<String, String>();
        bed.put("heartrate_val", "62");
        bed.put("breathing", "16");
        HealthEndpoints.beds.put("13800000002", bed);
        final SparrowSleepTypeActivity screen = Robolectric.buildActivity(SparrowSleepTypeActivity.class).setup().get();
        final TextView heart = screen.findViewById(R.id.tv_xinlv_nuber);
        // contentEquals compares the CharSequence that getText returns with no conversion to
        // String.
        await("bed readings", () -> "62".contentEquals(heart.getText()));
        final View start = screen.findViewById(R.id.upsleephard);
        await("sleep state", () -> start.isShown());

        Taps.tap(screen, "入睡");
        // Both the recorded state and the hidden start button are required, so the wait ends only
        // once the answer has reached the screen as well as the host.
        await("asleep", () -> "2".equals(HealthEndpoints.sleepStates.get("13800000002")) && start.getVisibility() == View.GONE);
        final TextView asleep = screen.findViewById(R.id.tv_sleep_time);
        // The test never puts time_fall_asleep, so this needs that key written into the same bed
        // map after 入睡. The page must then show that exact string.
        await("fell asleep", () -> bed.get("time_fall_asleep").contentEquals(asleep.getText()));
        assertEquals("16", ((TextView) screen.findViewById(R.id.tv_huxi_nuber)).getText().toString());

        // getting up: the page shows how long the user has been out of bed
        final View up = screen.findViewById(R.id.upsleepbtn);
        await("awake button", () -> up.getVisibility() == View.VISIBLE);
        Taps.tap(screen, "确定");
        final TextView state = screen.findViewById(R.id.tv_sleep_onlin);
        await("out of bed", () -> "3".equals(HealthEndpoints.sleepStates.get("13800000002"))
                && "已离床：".contentEquals(state.getText()));
        // Getting up right after going to sleep leaves 0 minutes. The report and history rows
        // below end with the same 0分钟.
        assertEquals("0分钟", asleep.getText().toString());

        // the night is in the day's report
        Taps.tap(screen, "睡眠报告");
        SparrowSleepReportActivity report = Robolectric.buildActivity(SparrowSleepReportActivity.class, startedFrom(screen)).setup().get();
        final ListView nights = list(report.getWindow().getDecorView());
        await("report", () -> nights.getAdapter().getCount() == 1);
        // The item is compared through its string form, and its ending must carry the night's 0
        // minutes.
        assertTrue(String.valueOf(nights.getAdapter().getItem(0)).endsWith("睡眠  0分钟"));
        // and in the sleep history, whose row opens that day's report
        SparrowSleepHandActivity.start(screen, "3");
        SparrowSleepHandActivity hand = Robolectric.buildActivity(SparrowSleepHandActivity.class, startedFrom(screen)).setup().get();
        Taps.tap(hand, "睡眠历史");
        SleepHistoryActivity history = Robolectric.buildActivity(SleepHistoryActivity.class, startedFrom(hand)).setup().get();
        // History rows are labelled with the date formatted by sdf_ymd. Today's date is built the
        // same way so the tapped text, two spaces included, matches the row.
        final String today = SiXinApplication.sdf_ymd.format(new java.util.Date());
        await("history", () -> list(history.getWindow().getDecorView()).getAdapter().getCount() == 1);
        Taps.tap(history, today + "  睡眠 0分钟");
        assertEquals(today, startedFrom(history).getStringExtra("date"));
        Taps.tap(screen, "返回");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHandScreenGetsUpAfterGoingToSleep() throws Exception {
        final String phone = "13800000012";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName(phone);
        HealthEndpoints.beds.put(phone, new HashMap<String, String>());
        SparrowSleepHandActivity.start(RuntimeEnvironment.getApplication(), "3");
        // The screen was started from the application context, so its intent is taken from the
        // application's shadow rather than from an activity.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SparrowSleepHandActivity hand = Robolectric.buildActivity(SparrowSleepHandActivity.class, open).setup().get();
        // The view is tapped directly here, not found by its text as on the monitor page.
        Taps.tap(hand.findViewById(R.id.upsleep));
        await("asleep", () -> "2".equals(HealthEndpoints.sleepStates.get(phone)));
        final View up = hand.findViewById(R.id.upsleepbtn);
        await("awake button", () -> up.getVisibility() == View.VISIBLE);
        // the button now shown gets the user up: the night ends
        Taps.tap(up);
        await("out of bed", () -> "3".equals(HealthEndpoints.sleepStates.get(phone)));
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null. A view
     * that is not a ViewGroup fails the loop condition at once.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
