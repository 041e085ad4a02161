/*
 * Checks that the side letter bar turns vertical touch positions into letter callbacks. The test
 * lays the bar out 270 px tall, sends a down, three moves and an up, and records each callback as
 * letter plus index in one list, so the final string captures both content and order.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The letter index reports the letter under the finger, once per letter, and the release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyLetterListViewTest {

    @Test
    public void reportsTouchedLetters() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.act_c_groupmembers);
        MyLetterListView bar = (MyLetterListView) host.findViewById(R.id.sideBar_contact);
        // With 27 letters over 270 px, y=5 and y=8 fall in row 0 (A), y=25 in row 2 (C) and y=265
        // in row 26 (#).
        bar.layout(0, 0, 30, 270);             // 27 letters, 10 px each
        final List<String> told = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int index) {
                told.add(s + index);
            }

            @Override
            public void onTouchingActionUp() {
                told.add("up");
            }
        });

        touch(bar, MotionEvent.ACTION_DOWN, 5);    // A
        touch(bar, MotionEvent.ACTION_MOVE, 8);    // still A: not told again
        touch(bar, MotionEvent.ACTION_MOVE, 25);   // C
        touch(bar, MotionEvent.ACTION_MOVE, 265);  // #
        touch(bar, MotionEvent.ACTION_UP, 265);
        // A0 comes from the down and nothing from the second A, so a repeated A0 or a missing up
        // would change this string.
        assertEquals("[A0, C2, #26, up]", told.toString());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and x=10 lies inside the 30 px wide bar.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }
}
