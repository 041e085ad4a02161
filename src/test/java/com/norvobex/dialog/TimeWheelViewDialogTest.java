/*
 * Opens the time dialog with a confirm action, sets it to 07:59, drags each wheel by whole rows
 * with simulated touches, and clicks OK, expecting the action to receive the wheels' new hour and
 * minute as strings and the dialog to close.
 */
package com.norvobex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvobex.R;
import com.norvobex.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The time wheels offer hours and minutes; OK hands the turned-to time to the action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeWheelViewDialogTest {

    @Test
    public void okReportsTheWheelsTime() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimeWheelViewDialog dialog = new TimeWheelViewDialog(host);
        final List<String> told = new ArrayList<String>();
        dialog.show(new TimeWheelViewDialog.ConfirmAction() {
            @Override
            public void doAction(String hour, String minute) {
                told.add(hour + ":" + minute);
            }
        });
        dialog.setTime(7, 59);
        ShadowLooper.idleMainLooper();
        WheelView hours = (WheelView) dialog.findViewById(R.id.wheelView_view2);
        WheelView minutes = (WheelView) dialog.findViewById(R.id.wheelView_view3);

        // turn the minutes one row on past 59, and the hours back past 00 (the wheels wrap around
        // after 24 hours and 60 minutes)
        drag(minutes, minutes.getItemHeight());
        // Worked through: 59 plus one row is 60, which wraps to 00; 07 minus eight rows is -1,
        // which wraps to 23.
        drag(hours, -hours.getItemHeight() * 8);
        dialog.findViewById(R.id.wheel_button_ok).performClick();
        // Hour and minute come back as two-digit strings, so 0 minutes arrives as "00".
        assertEquals("[23:00]", told.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Finger drag: down at y 100, ten moves 30 ms apart each a tenth further, and up at 400 ms at
     * 100 - dy; a positive dy moves the finger up, which the minutes case shows advancing the
     * wheel.
     */
    private static void drag(WheelView v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Float division keeps each step exact: for dy 80, step i sits at 100 - 8i.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 10, 100 - dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, 100 - dy, 0));
    }
}
