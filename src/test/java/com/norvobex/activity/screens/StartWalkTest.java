/*
 * Walks a new user from the welcome screen through the guide, the log-in, the choice of interests,
 * every main tab, and the check-in screen with its dialog, tapping controls by the words they
 * show. After each screen, check walks the whole view tree and asserts that every control has a
 * size and lies wholly on the screen. The on-screen rule is waived inside scrolling containers,
 * and pager pages that lie off screen are skipped. Native graphics and a fixed screen size give
 * real layout sizes, so these checks measure an actual layout.
 */
package com.norvobex.activity.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.WelcomeActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.DictActivity;
import com.norvobex.activity.activity_II.adapter.HealthCardActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.PilotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user's way in on a phone of 360 by 740 dp, by touches on what each screen shows: the guide, the log-in,
 * the interests, the five tabs, and the home tab's 打卡 with its sign dialog. Each control a screen shows has a size and lies on the screen (or in what scrolls).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartWalkTest extends ScreenTestBase {

    @Test
    public void newUserWalksFromTheStartToEachTab() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen moves on after a delay, so 3.5 s of looper time pass before the guide
        // is expected.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        PilotActivity guide = next(welcome, PilotActivity.class);
        controlsShow(guide);
        // With scroll false, the skip control must already be on the screen as the guide shows it.
        Taps.tap(guide.getWindow().getDecorView(), "跳过", false);

        final SparrowloginActivity login = next(guide, SparrowloginActivity.class);
        controlsShow(login);
        final String phone = "13900000054";
        ((EditText) login.findViewById(R.id.health_login_username)).setText(phone);
        tap(login, "获取验证码");
        // The code exists only after the request reaches hosts.data, so the test waits for it
        // before typing it.
        waitFor(() -> hosts.data.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.health_login_psw)).setText(hosts.data.lastCode(phone));
        tap(login, "同意并阅读");
        tap(login, "登录");
        waitFor(() -> opened(login));

        DictActivity interests = next(login, DictActivity.class);
        final GridView grid = interests.findViewById(R.id.hot_grid_view);
        // The interests load in the background; the four tapped are the first four grid cells.
        waitFor(() -> grid.getChildCount() >= 4);
        for (int i = 0; i < 4; i++) {
            // Each cell is tapped by the text its TextView shows, as a user taps the word they
            // see.
            tap(interests, String.valueOf(find(grid.getChildAt(i), TextView.class).getText()));
        }
        controlsShow(interests);
        tap(interests, "下一步");
        waitFor(() -> opened(interests));

        MainActivity main = next(interests, MainActivity.class);
        // The tab names come from the app's tab_array, so every tab the bar shows is visited in
        // order.
        for (String tab : main.getResources().getStringArray(R.array.tab_array)) {
            tap(main, tab);
            // One second of wall-clock time passes so that each tab's loading can end before its
            // controls are checked.
            final long shown = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > shown);
            controlsShow(main);
        }

        // a screen and a dialog within three touches: 首页 > 打卡 > 去打卡
        tap(main, "首页");
        tap(main, "打卡");
        HealthCardActivity card = next(main, HealthCardActivity.class);
        waitFor(() -> "去打卡".contentEquals(((TextView) card.findViewById(R.id.btn_qd)).getText()));
        controlsShow(card);
        tap(card, "去打卡");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog has its own window, so its tree is checked from that window's decor view.
        check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false, "sign dialog");
    }

    /** The screen has started another screen. */
    private static boolean opened(Activity screen) {
        // peek leaves the intent in place for the later next call; requiring a component means the
        // started intent names its target.
        return shadowOf(screen).peekNextStartedActivity() != null && shadowOf(screen).peekNextStartedActivity().getComponent() != null;
    }

    /** A touch where the user sees the word (scrolled to, where it lies in what scrolls): the control lies wholly on the screen. */
    private static void tap(Activity screen, String word) {
        Taps.tap(screen.getWindow().getDecorView(), word);
    }

    /** Each shown control (it takes taps or typing) has a size and, unless it sits in what scrolls, lies wholly on the screen. */
    private static void controlsShow(Activity screen) {
        // A tenth of a second of looper time lets layout and posted work finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        check(screen.getWindow().getDecorView(), false, screen.getClass().getSimpleName());
    }

    private static void check(View v, boolean scrolls, String screen) {
        // A view that is gone or invisible is skipped along with its whole subtree, so each view
        // checks only itself.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with click listeners, check boxes and switches, and text fields count as controls;
        // plain labels are not checked.
        boolean control = v.hasOnClickListeners() || v instanceof CompoundButton || v instanceof EditText;
        if (control) {
            String name = v + (v instanceof TextView ? " " + ((TextView) v).getText() : "");
            org.junit.Assert.assertTrue(screen + ": " + name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
            // Under a scrolling container the on-screen rule is waived, since such controls reach
            // the screen by scrolling.
            org.junit.Assert.assertTrue(screen + ": " + name + " is not on the screen", scrolls || Taps.wholly(v));
        }
        // Once true, inner stays true for the whole subtree below this view.
        boolean inner = scrolls || v instanceof AbsListView || v instanceof android.widget.ScrollView || v instanceof android.support.v4.widget.NestedScrollView
                || v instanceof android.support.v7.widget.RecyclerView || v instanceof android.widget.HorizontalScrollView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // of a pager, the page on the screen
            if (!(v instanceof android.support.v4.view.ViewPager) || child.getGlobalVisibleRect(new Rect())) {
                check(child, inner, screen);
            }
        }
    }
}
