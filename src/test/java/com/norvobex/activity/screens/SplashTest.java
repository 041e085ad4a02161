/*
 * Builds WelcomeActivity from two starting states and advances the main looper by 3.5 s so that
 * its timed hand-off runs. It then checks which screen it starts. Without saved credentials the
 * guide PilotActivity opens, and its button leads to the log-in. With a saved name, password,
 * status and confirm flag, MainActivity opens with its five tabs.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.norvobex.FragmentII.SparrowMainFragment;
import com.norvobex.Taps;
import com.norvobex.activity.WelcomeActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.PilotActivity;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash leads a first run through the guide to the login, and saved credentials to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends ScreenTestBase {

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        PilotActivity guide = next(welcome, PilotActivity.class);
        // The splash finishes itself once it has started the guide.
        assertTrue(welcome.isFinishing());
        Button go = find(guide, Button.class);
        // The guide's start button is hidden at first. The pager is moved to index 2 and the
        // looper idled before the button is tapped by its label.
        assertEquals(android.view.View.INVISIBLE, go.getVisibility());
        find(guide, ViewPager.class).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(guide, "立即体验");
        started(guide, SparrowloginActivity.class);
    }

    @Test
    public void savedCredentialsOpenTheTabs() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // With these four values saved, the splash goes straight to the tabs and skips the guide.
        prefs.putLoginName("13800000001");
        prefs.putLoginPwd("e10adc3949ba59abbe56e057f20f883e");
        prefs.putLoginStatus("0");
        prefs.putConfirmStatus(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(welcome, MainActivity.class)).setup();
        // The tab list is a static field filled when MainActivity is set up; index 0 holds the
        // home fragment.
        assertEquals(5, MainActivity.mainFragments.size());
        assertTrue(MainActivity.mainFragments.get(0) instanceof SparrowMainFragment);
    }
}
