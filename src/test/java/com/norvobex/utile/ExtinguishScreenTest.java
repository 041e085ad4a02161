package com.norvobex.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** While a voice plays at the ear the proximity lock keeps the screen dark; moving away lights it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtinguishScreenTest {

    @Test
    public void holdsTheProximityLockOnlyWhileNear() {
        // the singleton an earlier test's screen made holds that test's lock
        ReflectionHelpers.setStaticField(ExtinguishScreen.class, "singleton", null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ExtinguishScreen screen = ExtinguishScreen.getSingleton(chat);
        assertSame(screen, ExtinguishScreen.getSingleton(Robolectric.buildActivity(Activity.class).setup().get()));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                ((Integer) ReflectionHelpers.getField(lock, "mFlags")) & 0xffff);

        screen.screenExtinguish();
        screen.screenExtinguish();
        assertTrue(lock.isHeld());
        screen.screenLight();
        assertFalse(lock.isHeld());
        // after release (end of a voice) the next voice at the ear darkens the screen again
        screen.screenExtinguish();
        screen.release();
        assertFalse(lock.isHeld());
        screen.screenExtinguish();
        assertTrue(lock.isHeld());
        screen.release();
    }
}
