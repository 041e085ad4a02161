package com.norvobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search box shows its delete icon while it holds text, and a tap on the icon clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditTextWithDelTest {

    @Test
    public void deleteIconClearsTheText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.act_c_groupedit);
        EditTextWithDel search = (EditTextWithDel) host.findViewById(R.id.et_editgname);
        // A 300 px wide box: x = 295 falls on the icon at the right end, x = 20 on the text.
        search.layout(0, 0, 300, 40);
        search.requestFocus();
        // Empty text: no delete icon.
        assertFalse(search.isDelShown());

        search.setText("心内科");
        assertTrue(search.isDelShown());
        // a tap on the text itself keeps it
        tap(search, 20);
        assertEquals("心内科", search.getText().toString());
        // a tap on the icon at the right end clears it
        tap(search, 295);
        assertEquals("", search.getText().toString());
        assertFalse(search.isDelShown());
    }

    /**
     * Calls onTouchEvent directly with a down and an up at the same point, 50 ms apart; y = 20 is
     * mid-height of the 40 px box.
     */
    private static void tap(EditTextWithDel v, float x) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
