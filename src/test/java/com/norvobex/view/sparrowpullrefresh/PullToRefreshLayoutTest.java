/*
 * Drives a PullToRefreshLayout that wraps a ListView with made-up vertical drags and counts the
 * listener calls. A short drag does nothing, a long one gives exactly one onRefresh, and a drag
 * during a refresh adds nothing. refreshFinish then brings the content's translation back to zero.
 * The layout is measured and laid out by hand at 480 by 800 before any touch, and the main looper
 * is advanced so the close can finish before the translation is read.
 */
package com.norvobex.view.sparrowpullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The monitor page: a pull calls onRefresh once; refreshFinish closes the head. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshLayoutTest {

    /**
     * Sends a down at y 50, then ten moves that each add a tenth of distance, then an up at the
     * full distance; with distance 600 the moves go to y 110, 170, … 650, 16 ms apart.
     */
    private static void pull(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            t += 16;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    @Test
    public void pullRefreshesAndFinishCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(host);
        ListView content = new ListView(host);
        layout.addView(content);
        host.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        // Index 0 counts onRefresh and index 1 counts onLoadMore; an array lets the anonymous
        // listener change them.
        final int[] calls = new int[2];
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls[0]++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls[1]++;
            }
        });

        // A 20 px drag must stay below what the layout needs to start a refresh, so the count
        // stays at zero.
        pull(layout, 20); // too short
        assertEquals(0, calls[0]);
        pull(layout, 600);
        assertEquals(1, calls[0]);
        // while refreshing a second pull starts nothing
        pull(layout, 600);
        assertEquals(1, calls[0]);
        // Read before refreshFinish, so the later check can show the content was moved down while
        // refreshing.
        float open = content.getTranslationY();

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Two seconds of looper time let the close run to its end before the translation is
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(true, open > 0);
        // Once closed, the layout accepts a new pull again, and no pull in the test counted as
        // load-more.
        pull(layout, 600);
        assertEquals(2, calls[0]);
        assertEquals(0, calls[1]);
    }
}
