/*
 * Puts a TaskRecyclerViewAdapter inside a plain activity, lays its RecyclerView out by hand and
 * clicks through the add row's menu. The adapter gets one real task followed by an empty TaskBean,
 * and the second child must carry the bt_bind button. Pressing it must show a dialog, and choosing
 * the 血压 entry must close that dialog and start TaskAddActivity with the matching title and type.
 * find walks the dialog's view tree to locate the entry by its text.
 */
package com.norvobex.fragment3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.TaskAddActivity;
import com.norvobex.bean.TaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The add row of the task list opens the reminder-type menu; the chosen type opens the add screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskRecyclerViewAdapterTest {

    @Test
    public void chosenReminderTypeOpensTheAddScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TaskRecyclerViewAdapter adapter = new TaskRecyclerViewAdapter(list, activity);
        list.setAdapter(adapter);
        TaskBean task = new TaskBean();
        task.tname = "降压药";
        task.tnumber = "1";
        task.tunit = "片";
        task.details = new ArrayList<>();
        // The empty TaskBean placed second is the row whose button is pressed; the first task gets
        // an empty details list so binding it has a list to read.
        adapter.setData(new ArrayList<>(Arrays.asList(task, new TaskBean())));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView creates child views only during layout, so measuring and laying out at 480
        // by 800 is what makes getChildAt(1) non-null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.getChildAt(1).findViewById(R.id.bt_bind).performClick();
        // getLatestDialog returns the last dialog shown, so the menu is reached without a
        // reference from the adapter.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        TextView pressure = find(menu.getWindow().getDecorView(), "血压");
        pressure.performClick();

        assertFalse(menu.isShowing());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskAddActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("血压", started.getStringExtra("title"));
        // The chosen entry must arrive as type 3; the default 0 would mean the extra was never
        // set.
        assertEquals(3, started.getIntExtra("type", 0));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none matches; contentEquals compares against the CharSequence directly.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
