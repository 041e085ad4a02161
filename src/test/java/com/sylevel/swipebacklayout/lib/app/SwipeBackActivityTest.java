/*
 * Starts an activity that extends SwipeBackActivity and checks that its content view ends up
 * inside the SwipeBackLayout. It then drags from the left edge twice: with swipe-back off the page
 * must stay, and with it on the page must be finishing. Each drag ends with sixty rounds of
 * stepping the looper and calling computeScroll, so the layout's settling scroll can run before
 * isFinishing is read.
 */
package com.sylevel.swipebacklayout.lib.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylevel.swipebacklayout.lib.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A page dragged from the left edge goes back; with swipe-back turned off it stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeBackActivityTest {

    /**
     * Builds its content in code rather than from a layout resource, after super.onCreate has run.
     */
    public static class PageActivity extends SwipeBackActivity {
        /**
         * Set on the text view so findViewById can still find the content after the swipe layout
         * has wrapped it.
         */
        static final int CONTENT_ID = 0x7e000001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView content = new TextView(this);
            content.setId(CONTENT_ID);
            content.setText("page");
            setContentView(content);
        }
    }

    /**
     * Touches down 2 px from the left, then makes eight moves of a tenth of the width each; at
     * width 480 the finger ends at 2 + 384 = 386, eight tenths of the way across.
     */
    private static void dragFromLeftEdge(View target) {
        long t = SystemClock.uptimeMillis();
        float y = target.getHeight() / 2f;
        int width = target.getWidth();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 8; i++) {
            t += 16;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 + i * width / 10f, y, 0));
        }
        t += 16;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2 + 8 * width / 10f, y, 0));
        // let the content settle
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            target.computeScroll();
        }
    }

    @Test
    public void edgeDragFinishesThePageUnlessDisabled() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        SwipeBackLayout layout = page.getSwipeBackLayout();
        // the content now lives inside the swipe layout, which took its place in the decor view
        assertSame(layout, findAncestor(page.findViewById(PageActivity.CONTENT_ID), layout));

        // Disabled first, because a drag that works finishes the page, and a later check could
        // then not show that the page stayed.
        page.setSwipeBackEnable(false);
        dragFromLeftEdge(layout);
        assertFalse(page.isFinishing());

        page.setSwipeBackEnable(true);
        dragFromLeftEdge(layout);
        assertTrue(page.isFinishing());
    }

    /**
     * Follows getParent while the parent is a View, so it stops at the view root; null means
     * ancestor is not above view.
     */
    private static View findAncestor(View view, View ancestor) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return ancestor;
            }
        }
        return null;
    }
}
