/*
 * Builds a SwipeMenuListView of three text rows whose menu creator adds one item 120 px wide, then
 * swipes the second row to the left. The test checks that the menu shifts by the item's full width
 * and that its button reports the row position and the item index. The touches go to the list, but
 * the row's scroll is stepped by hand: the looper is advanced and computeScroll is called on the
 * row in turn, so the open movement goes on between steps.
 */
package com.norvobex.view.swipemenulistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Chat list rows: a swipe to the left opens the row's menu; its button reports row and index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensMenuAndButtonReportsRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(host);
        // The single item's width, 120, is the distance that the asserted menu translation of -120
        // matches.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
                delete.setBackground(new ColorDrawable(0xffff0000));
                delete.setWidth(120);
                delete.setTitle("删除");
                delete.setTitleSize(16);
                delete.setTitleColor(0xffffffff);
                menu.addMenuItem(delete);
            }
        });
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                return false;
            }
        });
        host.setContentView(list);
        // Lets pending work from setContentView run, so the rows exist and getChildAt(1) returns
        // the second row.
        ShadowLooper.idleMainLooper();

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger starts 20 px from the right edge, and ten moves of 15 px each carry it 150 px
        // to the left, more than the 120 px menu width.
        float x = list.getWidth() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 15, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 150, y, 0));
        // Twenty steps of 20 ms give the row 400 ms of looper time, with a computeScroll after
        // each step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            row.computeScroll();
        }
        // The row is a ViewGroup whose child 1 is the menu; a translation of -120 means it shifted
        // left by the full item width.
        View menu = ((ViewGroup) row).getChildAt(1);
        assertEquals(-120f, menu.getTranslationX(), 0f);
        View button = ((ViewGroup) menu).getChildAt(0);

        // Position 1 is the swiped row and index 0 is the only menu item.
        button.performClick();
        assertEquals(1, clicked[0]);
        assertEquals(0, clicked[1]);
    }
}
