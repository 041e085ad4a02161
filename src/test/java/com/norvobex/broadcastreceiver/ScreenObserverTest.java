/*
 * Builds a ScreenObserver on a live activity and checks that it forwards the power manager's
 * screen changes to its listener in the order they happen, and that after stopScreenStateUpdate no
 * further change reaches the listener.
 */
package com.norvobex.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A chat screen follows the display turning off and on until it stops listening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenObserverTest {

    @Test
    public void reportsTheScreenTurningOffAndOnUntilStopped() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = new ArrayList<String>();
        ScreenObserver observer = new ScreenObserver(chat);
        observer.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                seen.add("on");
            }

            @Override
            public void onScreenOff() {
                seen.add("off");
            }
        });
        PowerManager pm = (PowerManager) chat.getSystemService(Context.POWER_SERVICE);
        // Off first, then on, so the list must read off, on.
        shadowOf(pm).turnScreenOn(false);
        shadowOf(pm).turnScreenOn(true);
        // The screen changes reach the observer as broadcasts delivered on the main looper, so
        // idling it makes the listener run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[off, on]", seen.toString());

        observer.stopScreenStateUpdate();
        shadowOf(pm).turnScreenOn(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The third change (off) must not be appended once the observer has stopped, so the size
        // stays at 2.
        assertEquals(2, seen.size());
    }
}
