/*
 * Fills a HorizontalListView with three items from an ArrayAdapter and lets the main looper run.
 * It checks that the children sit side by side, edge to edge. It then sends a down/up pair at the
 * centre of the second child and expects the item click listener to get position 1 only.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Share targets and selected heads: items lie side by side and a tap reports its item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalListViewTest {

    @Test
    public void tapReportsTheItemUnderIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalListView list = new HorizontalListView(host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1,
                Arrays.asList("wechat", "moments", "qq")));
        final List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        host.setContentView(list);
        // Runs the pending main-looper work so the children exist before they are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        // No gap: the second child starts where the first one ends.
        assertEquals(list.getChildAt(0).getRight(), second.getLeft());
        // Centre of the second child, in the list's coordinates, so the touch falls on that child
        // only.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by a second so that any delayed click handling runs before the
        // record is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(1), clicked);
    }
}
