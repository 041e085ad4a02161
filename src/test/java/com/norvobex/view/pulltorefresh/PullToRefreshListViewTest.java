/*
 * Checks the pull-to-refresh list against synthetic drags. With both ends enabled, a short pull
 * starts nothing. A long pull from the top calls the refresh listener once and leaves the header
 * shown with the view scrolled up, and onRefreshComplete scrolls it back to rest. With the mode
 * disabled the same long pull reaches no listener. One helper shows a three-row list measured and
 * laid out at 480 by 800, so touches land on real bounds. Another feeds a straight vertical drag
 * and then runs the main looper.
 */
package com.norvobex.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chat lists: a pull from the top reaches the refresh listener, and onRefreshComplete closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    private static void pull(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            t += 16;
            // Ten moves 16 ms apart step y evenly from the start point to the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, to, 0));
        // Idling for a second runs callbacks posted up to that far ahead before the caller
        // asserts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static PullToRefreshListView showList(Activity host) {
        PullToRefreshListView view = new PullToRefreshListView(host);
        view.getRefreshableView().setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        host.setContentView(view);
        // Measuring and laying out by hand gives the view its size at once, so pull distances have
        // real bounds without waiting for a layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    @Test
    public void pullFromTopRefreshesUntilComplete() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = showList(host);
        final List<PullToRefreshBase<ListView>> refreshed = new ArrayList<>();
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setReleaseLabel("release");
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshed.add(refreshView);
            }
        });

        // a short pull goes back without refreshing
        pull(view, 100, 110);
        assertTrue(refreshed.isEmpty());

        // A 600 px pull from y=100 to 700 is long enough to start the refresh.
        pull(view, 100, 700);
        assertEquals(1, refreshed.size());
        assertTrue(view.isRefreshing());
        assertTrue(view.isShownHeader());
        assertFalse(view.isShownFooter());
        // A negative scrollY means the content is shifted down, keeping the header in view.
        assertTrue(view.getScrollY() < 0);

        view.onRefreshComplete();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // computeScroll is called by hand between short idles so the return scroll steps forward
        // in the test. Twenty rounds of 20 ms cover 400 ms.
        for (int i = 0; i < 20; i++) {
            view.computeScroll();
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertFalse(view.isRefreshing());
        // Back at rest: no longer refreshing and scrollY is 0.
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void disabledListIgnoresPulls() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = showList(host);
        final List<Object> refreshed = new ArrayList<>();
        // DISABLED turns off pulling at both ends, so the same 600 px pull starts nothing.
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshed.add(refreshView);
            }
        });
        pull(view, 100, 700);
        assertTrue(refreshed.isEmpty());
        assertFalse(view.isRefreshing());
    }
}
