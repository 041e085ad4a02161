package com.norvobex.jobs.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvobex.activity.screens.ScreenTestBase;

import org.junit.BeforeClass;

import hosts.AccountEndpoints;
import hosts.HostData;

/** The screens part's stand-ins plus the account endpoints; waiting for replies and following screens. */
public abstract class AccountsTestBase extends ScreenTestBase {
    static hosts.Hosts stand;

    @BeforeClass
    public static void accountEndpoints() throws Exception {
        // ScreenTestBase keeps its hosts in a private static field named "hosts". Reading it lets
        // the account endpoints register on that same rest host.
        java.lang.reflect.Field f = ScreenTestBase.class.getDeclaredField("hosts");
        f.setAccessible(true);
        stand = (hosts.Hosts) f.get(null);
        AccountEndpoints.register(stand.rest);
    }

    static HostData data() {
        return stand.rest.data;
    }

    /** Runs the main looper in real time until the condition holds (replies come on other threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The deadline is 8 s of wall time. Each round advances the main looper's clock 100 ms,
        // then sleeps 50 ms so replies on other threads can arrive.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The next start of the expected screen by the activity, or null (other starts skipped). */
    static Intent startOf(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        // getNextStartedActivity consumes each start, so skipped starts are gone for later calls.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
