/*
 * Wraps a ScrollView, whose content is a single TextView, in a PullToRefreshView and sizes it by
 * hand to 480 by 800. It then drags down from near the top in twenty moves of 40 px. The test
 * checks that the target moves down during the drag and that release calls onRefresh once after a
 * second of looper time. setRefreshing(false) must bring no second call.
 */
package com.yalantis.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The exploration page's refresh: a long pull calls onRefresh; setRefreshing(false) brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewTest {

    @Test
    public void longPullRefreshes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshView view = new PullToRefreshView(host);
        ScrollView target = new ScrollView(host);
        target.addView(new TextView(host));
        view.addView(target);
        host.setContentView(view);
        // Runs pending main-thread work from setContentView before the manual measure and layout.
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        final int[] refreshed = new int[1];
        view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        });

        // The moves go to y 10 + 20 * 40 = 810, a drag of 800 px, and the up is sent at that same
        // y.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 10 + i * 40, 0));
        }
        // The target's top is already pushed down while the finger is still on the screen.
        assertTrue(target.getTop() > 0);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 810, 0));
        // One second of looper time after release, so any work posted on release has run before
        // the count is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, refreshed[0]);

        // ending the refresh from the code does not call the listener again
        view.setRefreshing(false);
        // Two seconds so any work posted by stopping the refresh has run before the count is
        // checked again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, refreshed[0]);
    }
}
