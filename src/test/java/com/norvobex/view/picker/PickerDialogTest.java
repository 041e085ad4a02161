/*
 * Drives three wheel pickers with touch input: a list picker, a date picker with bounds and a time
 * picker. Each test builds and shows its dialog and finds the LoopView wheels by walking the
 * window's views. It drags a wheel by a whole number of row heights, taps the confirm text and
 * checks what the listener received. The helpers share no state, and both drag and click drain the
 * main looper so scrolling and click callbacks finish before the assertions.
 */
package com.norvobex.view.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pickers offer their values on wheels, and confirm reports the wheel's choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerDialogTest {

    @Test
    public void dataPickerReportsTheRowDraggedToTheMiddle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> picked = new ArrayList<Object>();
        DataPickerDialog dialog = new DataPickerDialog.Builder(host)
                .setData(Arrays.asList("每天", "每两天", "每周"))
                .setSelection(1)
                .setTitle("周期")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        picked.add(itemValue);
                        picked.add(position);
                    }

                    @Override
                    public void onCancel() {
                        picked.add("cancel");
                    }
                }).create();
        dialog.show();
        LoopView wheel = wheels(dialog.getWindow().getDecorView()).get(0);
        // setSelection(1) opens the wheel on the second entry, 每两天.
        assertEquals(1, wheel.getSelectedItem());

        // drag one row up: the next item comes to the middle
        drag(wheel, wheel.rowHeight());
        // Dragging up by one row height moves the selection from 1 to 2.
        assertEquals(2, wheel.getSelectedItem());
        click(dialog.getWindow().getDecorView(), "确定");
        // The listener adds the value and then its index, giving [每周, 2]. A cancel would have
        // added "cancel" instead.
        assertEquals(Arrays.<Object>asList("每周", 2), picked);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void datePickerKeepsInsideItsBoundsAndCountsMonthsFromOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<int[]> picked = new ArrayList<int[]>();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(host);
        // as the callers do: open on 2024-03-10 (values less one), latest day 2024-03-12
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                picked.add(dates);
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(2023).setSelectMonth(2).setSelectDay(9);
        builder.setMinYear(2024);
        builder.setMaxYear(2024);
        builder.setMaxMonth(3);
        builder.setMaxDay(12);
        DatePickerDialog dialog = builder.create();
        dialog.show();
        // getSelectedDate returns the shown values, months counted from one. 2023, 2 and 9 open as
        // 2024, 3 and 10, inside the 2024 bounds.
        assertArrayEquals(new int[]{2024, 3, 10}, dialog.getSelectedDate());

        List<LoopView> wheels = wheels(dialog.getWindow().getDecorView());
        // dragging five rows past the 12th stops at the last day offered
        drag(wheels.get(2), wheels.get(2).rowHeight() * 5);
        click(dialog.getWindow().getDecorView(), "确定");
        // Five rows on from the 10th would be the 15th, but the day wheel stops at the maximum
        // day, 12.
        assertArrayEquals(new int[]{2024, 3, 12}, picked.get(0));
    }

    @Test
    public void timePickerReportsHourAndMinute() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<int[]> picked = new ArrayList<int[]>();
        TimePickerDialog dialog = new TimePickerDialog.Builder(host)
                .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int[] times) {
                        picked.add(times);
                    }
                }).create();
        dialog.show();
        int[] now = dialog.getSelectedTime();   // it opens on the current time
        List<LoopView> wheels = wheels(dialog.getWindow().getDecorView());
        // the hour wheel wraps around: one row past 23 is 0
        drag(wheels.get(0), wheels.get(0).rowHeight() * (24 - now[0]));
        click(dialog.getWindow().getDecorView(), "确定");
        assertArrayEquals(new int[]{0, now[1]}, picked.get(0));
    }

    /** A slow drag of dy pixels upwards, then release. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 400 ms apart give a low release speed, so the drag distance alone decides the
        // row.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            // Each step moves y evenly toward y - dy, and all events share the down time t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 400, MotionEvent.ACTION_MOVE, x, y - dy * i / steps, 0));
        }
        // The up comes 400 ms after the last move, at the final position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 400 + 400, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Draining the looper lets work posted during the gesture run before the caller reads the
        // selection.
        ShadowLooper.idleMainLooper();
    }

    static List<LoopView> wheels(View root) {
        List<LoopView> list = new ArrayList<LoopView>();
        collect(root, list);
        return list;
    }

    /**
     * The search is depth-first in child order, so wheels come back in tree order, which the
     * index-based picks rely on. A LoopView's own children are not searched.
     */
    private static void collect(View v, List<LoopView> list) {
        if (v instanceof LoopView) {
            list.add((LoopView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }

    static void click(View v, String text) {
        // contentEquals accepts any CharSequence, so styled text matches too. Every matching view
        // in the tree is clicked, not just the first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            ShadowLooper.idleMainLooper();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                click(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
