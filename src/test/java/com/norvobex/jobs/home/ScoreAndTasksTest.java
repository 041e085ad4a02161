/*
 * Robolectric tests of three home-tab flows against the test server's home endpoints. The first
 * signs in on the health card and then checks the score page's list and total. The second creates
 * a medicine reminder through the server, completes it and re-submits it from the task screens.
 * The third builds a new reminder on the add screen and takes its name back from the edit screen.
 * Any screen that another screen would start is built by hand from the intent the starting
 * activity recorded, and results are handed back with receiveResult. HomeEndpoints.got records
 * request parameters and is cleared just before the tap whose request is checked.
 */
package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.EditActivity;
import com.norvobex.activity.activity_II.TaskAddActivity;
import com.norvobex.activity.activity_II.TaskNotifyActivity;
import com.norvobex.activity.activity_II.adapter.HealthCardActivity;
import com.norvobex.activity.activity_II.adapter.SparrowScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import hosts.HomeEndpoints;

/**
 * From the home tab: the score page lists the month's points with today's sign-in and counts it in the total; the
 * reminders list today's task and change it; a new medicine reminder takes its name from the edit screen and is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndTasksTest extends HomeTestBase {

    @Test
    public void scorePageListsTheMonthsPoints() throws Exception {
        // today's sign-in (its card opened as HealthCardActivity.start does) earns 10
        final HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class).setup().get();
        // Taps.tap finds its target by text, so the test waits until the card has loaded and the
        // button reads 去打卡.
        waitFor(() -> "去打卡".contentEquals(((TextView) card.findViewById(R.id.btn_qd)).getText()));
        Taps.tap(card, "去打卡");
        // The label turning to 已打卡 means the sign-in was accepted, so the score page below should
        // find the new record.
        waitFor(() -> "已打卡".contentEquals(((TextView) card.findViewById(R.id.btn_qd)).getText()));
        // no grid holds its "签到" entry: opened as SparrowScoreActivity.start does
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SparrowScoreActivity.class);
        // The intent is explicit and has no extras, so the page must load everything it shows by
        // itself.
        final SparrowScoreActivity score = Robolectric.buildActivity(SparrowScoreActivity.class, open).setup().get();
        // The first RecyclerView in the view tree holds the records. Only child 0 is checked, so
        // the newest record must come first.
        final RecyclerView records = first(score.getWindow().getDecorView(), RecyclerView.class);
        // The row must show 签到 and today's date on consecutive lines and, per the next assertion,
        // end with +10. The wait also covers the list still loading.
        waitFor(() -> records.getChildCount() > 0 && texts(records.getChildAt(0)).contains("签到\n" + today()));
        assertTrue(texts(records.getChildAt(0)).endsWith("+10\n"));
        // the seeded 20 points and the sign-in's 10
        assertEquals("30", ((TextView) score.findViewById(R.id.tv_score)).getText().toString());
    }

    /**
     * The root locale keeps the digits and the yyyy-MM-dd layout the same whatever the device
     * locale is. The default time zone is used.
     */
    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
    }

    @Test
    public void todaysTaskIsListedAndChanged() throws Exception {
        // Creates the reminder directly through ask. The name is 阿司匹林 with one 片 a dose on cycle
        // 1, and details ",0:00;" holds a single 0:00 time, so the list should show one entry at
        // 0:00.
        ask("usertimer/create.do", "userName", "10002", "type", "2", "tid", "", "tname", "阿司匹林", "tnumber", "1",
                "unit", "片", "cycle", "1", "details", ",0:00;", "openStatus", "0");
        // its entries (home grid, "more") need the light-app list's h5 entries: opened as TaskNotifyActivity.start does
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskNotifyActivity.class);
        final TaskNotifyActivity tasks = Robolectric.buildActivity(TaskNotifyActivity.class, open).setup().get();
        // The list loads asynchronously, so both the name and the time must appear before 完成 can
        // be tapped.
        waitFor(() -> texts(tasks).contains("阿司匹林") && texts(tasks).contains("0:00"));
        // taken: the server marks today's reminder
        Taps.tap(tasks, "完成");
        // 已完成 appears only after the server answers, so this wait covers the round trip.
        waitFor(() -> texts(tasks).contains("已完成"));

        Taps.tap(tasks, "所有任务");
        // Runs the fragment change that the tab tap queued, so findFragmentById returns the
        // all-tasks fragment straight away.
        tasks.getFragmentManager().executePendingTransactions();
        final com.norvobex.FragmentII.SparrowTasksFragment all =
                (com.norvobex.FragmentII.SparrowTasksFragment) tasks.getFragmentManager().findFragmentById(R.id.fragment_content);
        final RecyclerView list = (RecyclerView) all.getView().findViewById(R.id.rv_recyclerview_data);
        // The adapter is set and filled only after the fragment's request returns, and item 0 must
        // exist before the click below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Calls the item-child click handler directly for position 0 with a null view, instead of
        // tapping a child view.
        all.onItemChildClick(list, null, 0);
        Intent edit = started(tasks, TaskAddActivity.class);
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, edit).setup().get();
        // Cleared just before 修改, so got.get(0) is the edit's request and not the earlier create
        // or complete.
        HomeEndpoints.got.clear();
        Taps.tap(add, "修改");
        waitFor(() -> !HomeEndpoints.got.isEmpty());
        Map<String, String> sent = HomeEndpoints.got.get(0);
        // The edit goes to the same create path and keeps the name. Its details still end with the
        // single 0:00 time, and details is also the failure message, so a failure shows what was
        // sent.
        assertEquals("usertimer/create.do", sent.get("path"));
        assertEquals("阿司匹林", sent.get("tname"));
        assertTrue(sent.get("details"), sent.get("details").endsWith(",0:00;"));
    }

    @Test
    public void newMedicineReminderTakesItsNameFromTheEditScreen() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TaskNotifyActivity.class);
        TaskNotifyActivity tasks = Robolectric.buildActivity(TaskNotifyActivity.class, open).setup().get();
        Taps.tap(tasks, "添加");
        // Tapping 添加 opens a dialog of task kinds, and 用药 is tapped inside that dialog's window
        // with the inherited tap helper.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用药");
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, started(tasks, TaskAddActivity.class)).setup().get();
        // the name from the edit screen
        Taps.tap(add, "药品名称");
        // The same intent builds EditActivity here and identifies the request when the result is
        // handed back below.
        Intent name = started(add, EditActivity.class);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, name).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("阿司匹林");
        Taps.tap(edit, "完成");
        // Robolectric does not pass results between activities, so EditActivity's result code and
        // intent are delivered to the add screen by hand.
        shadowOf(add).receiveResult(name, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("阿司匹林", ((android.widget.TextView) add.findViewById(R.id.et_medicine_name)).getText().toString());
        // the cycle and a time from their pickers, then submit
        Taps.tap(add, "周期");
        // Accepts the cycle picker's preset value.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Taps.tap(add, "添加");
        // Adds one reminder time with the time picker's preset value.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Cleared after all the picks, so the first recorded request is the submit's.
        HomeEndpoints.got.clear();
        Taps.tap(add, "提交");
        waitFor(() -> !HomeEndpoints.got.isEmpty());
        assertEquals("阿司匹林", HomeEndpoints.got.get(0).get("tname"));
    }
}
