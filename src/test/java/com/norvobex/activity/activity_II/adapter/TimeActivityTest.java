/*
 * Starts TimeActivity through its start helper, passing the JSON argument a page would pass. It
 * then builds the activity from the intent that was started and inspects its three NumberPicker
 * wheels. The first test places its own CallbackContext in DatePlugin's static field to catch the
 * answer, moves the day, taps 确定, and checks that exactly one answer arrives and that the activity
 * finishes. The second test recreates the activity and shows that the selected day survives the
 * rebuild.
 */
package com.norvobex.activity.activity_II.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvobex.plugins.DatePlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The light app's date picker: TimeActivity offers the range and hands the chosen day to DatePlugin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeActivityTest {

    @Test
    public void chosenDayGoesBackToThePage() {
        final List<Object> answers = new ArrayList<>();
        // The activity answers through this static callbackContext. Overriding sendPluginResult
        // collects the message here instead of sending it to a web view.
        DatePlugin.callbackContext = new CallbackContext("DatePlugin1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                answers.add(pluginResult.getMessageObject());
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The argument is a JSON array whose only element is a JSON string holding the options,
        // hence the double escaping.
        TimeActivity.start(app, "[\"{\\\"minDate\\\":\\\"2024-01-01\\\",\\\"maxDate\\\":\\\"2024-12-31\\\","
                + "\\\"selectDate\\\":\\\"2024-03-05\\\",\\\"title\\\":\\\"出生日期\\\"}\"]");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        TimeActivity activity = Robolectric.buildActivity(TimeActivity.class, started).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(content, NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        assertEquals(2024, wheels.get(0).getValue());
        assertEquals(3, wheels.get(1).getValue());
        assertEquals(5, wheels.get(2).getValue());
        // maxDate 2024-12-31 caps the year wheel at 2024.
        assertEquals(2024, wheels.get(0).getMaxValue());

        // Moving the day wheel from 5 to 20 makes the expected answer 2024-03-20.
        wheels.get(2).setValue(20);
        List<TextView> texts = new ArrayList<>();
        collect(content, TextView.class, texts);
        for (TextView tv : texts) {
            // Every TextView reading 确定 is clicked. Expecting exactly one answer shows that the
            // choice is sent only once.
            if ("确定".contentEquals(tv.getText())) {
                tv.performClick();
            }
        }

        assertEquals(1, answers.size());
        assertEquals("{\"selectDate\":\"2024-03-20\"}", answers.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTurnedScreenStillOffersTheRange() {
        Application app = RuntimeEnvironment.getApplication();
        TimeActivity.start(app, "[\"{\\\"minDate\\\":\\\"2024-01-01\\\",\\\"maxDate\\\":\\\"2024-12-31\\\","
                + "\\\"selectDate\\\":\\\"2024-06-15\\\",\\\"title\\\":\\\"出生日期\\\"}\"]");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // the screen is turned: the activity is made again from the same intent
        TimeActivity activity = Robolectric.buildActivity(TimeActivity.class, started).setup().recreate().get();

        List<NumberPicker> wheels = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        assertEquals(2024, wheels.get(0).getValue());
        assertEquals(6, wheels.get(1).getValue());
        assertEquals(15, wheels.get(2).getValue());
    }

    /**
     * Walks the view tree depth-first and adds every view of the given type to out.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        // The walk does not descend into a NumberPicker. Its own inner views therefore never join
        // the collected TextViews, and the three wheels are counted only once.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
