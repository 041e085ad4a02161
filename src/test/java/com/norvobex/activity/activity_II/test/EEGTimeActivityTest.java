/*
 * Opens the EEG record calendar under Robolectric and taps the cell for day 1 of the shown month,
 * then the btn_time button. It checks that the sleep report activity is started with that date as
 * its "date" extra and that the calendar activity is finishing. dayCell finds the cell with a
 * depth-first walk of the calendar's view tree.
 */
package com.norvobex.activity.activity_II.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.SparrowSleepReportActivity;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.threeten.bp.LocalDate;

/** The EEG record calendar: the day tapped goes to the sleep report as its date. */
@RunWith(RobolectricTestRunner.class)
public class EEGTimeActivityTest {

    @Test
    public void tappedDayOpensItsReport() {
        EEGTimeActivity activity = Robolectric.buildActivity(EEGTimeActivity.class).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);

        // The assertion fails before the click if day 1 of the shown month is not enabled.
        TextView first = dayCell(calendar, "1");
        assertTrue(first.isEnabled());
        first.performClick();
        activity.findViewById(R.id.btn_time).performClick();

        Intent report = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SparrowSleepReportActivity.class.getName(), report.getComponent().getClassName());
        // The expected extra is today's date moved to day 1 and printed in ISO yyyy-MM-dd form, so
        // it matches the cell labelled "1" only while the calendar shows the current month.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), report.getStringExtra("date"));
        assertTrue(activity.isFinishing());
    }

    /** The first cell showing this day number that belongs to the shown month. */
    private static TextView dayCell(View view, String day) {
        // Only visible text views match; contentEquals compares the displayed CharSequence without
        // first converting it to a String.
        if (view instanceof TextView && day.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order and the first match returns at once, so the
            // first visible match in layout order wins; null means no match anywhere below this
            // view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
