/*
 * Puts the chat input bar in a Robolectric activity with a listener that logs each callback as a
 * string. The test then drives the bar through text edits, a click on its first Button and raw
 * touch events on the hold-to-talk view. One assertion on the whole log checks both which
 * callbacks fired and in what order. Recording length depends on the main looper's simulated
 * clock, which the test moves forward explicitly.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The chat input bar sends text, asks for a member on "@", and sends a held voice recording. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageSendViewTest {

    @Test
    public void sendsTextAtAndVoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageSendView bar = new MessageSendView(host);
        SoundVolumeView overlay = new SoundVolumeView(host);
        final List<String> told = new ArrayList<String>();
        bar.init(host, overlay, new MessageSendView.OnSendListener() {
            public void send(String content) { told.add("send " + content); }
            public void stopmusic() { told.add("stopmusic"); }
            public void startRecord() { told.add("start"); }
            public void stopRecord() { told.add("stop"); }
            public void recordFinish(long time) { told.add("voice " + (time >= 2000)); }
            public void focus() { }
            // The name given to addAtUser from inside the callback is placed after the typed "@",
            // so the sent text becomes the typed text, the "@", the name and a space.
            public void at(boolean b) { told.add("at"); bar.addAtUser("王医生"); }
            public void location() { }
            public void av() { }
        });
        host.setContentView(bar);

        Button send = button(bar);
        // The send button is hidden while the field is empty and shown as soon as text is typed.
        assertEquals(View.GONE, send.getVisibility());
        bar.editText.append("你好 ");
        assertEquals(View.VISIBLE, send.getVisibility());
        bar.editText.append("@");
        send.performClick();
        assertEquals("", bar.editText.getText().toString());

        // hold to talk for two seconds
        press(bar.tv_presssay, MotionEvent.ACTION_DOWN);
        // Moves the main looper's clock forward two seconds, so the recording length passed to
        // recordFinish is at least 2000 and is logged as "voice true".
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        press(bar.tv_presssay, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, overlay.getVisibility());
        // a tap too short to be a message is not sent
        press(bar.tv_presssay, MotionEvent.ACTION_DOWN);
        press(bar.tv_presssay, MotionEvent.ACTION_UP);

        assertEquals("[at, send 你好 @王医生 , stopmusic, start, stop, voice true, stopmusic, start, stop]",
                told.toString());
        assertTrue(!bar.isRecording());
    }

    private static void press(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Each call gets its own down time equal to its event time; the point (5, 5) lies inside
        // the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    /**
     * Depth-first search in child order that returns the first Button found, or null if the tree
     * holds none, in which case the test fails with an exception.
     */
    private static Button button(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
