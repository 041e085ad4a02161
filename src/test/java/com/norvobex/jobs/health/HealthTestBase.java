package com.norvobex.jobs.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvobex.host.AndroidSystem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import hosts.HealthEndpoints;
import hosts.Hosts;

/**
 * The REST and IM stand-ins (as the screens' ScreenTestBase starts them, whose helpers are package
 * private) with the health endpoints added, and waiting on the main looper.
 */
public abstract class HealthTestBase {
    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    protected static Hosts hosts;

    @BeforeClass
    public static void startHosts() throws Exception {
        hosts = Hosts.start();
        HealthEndpoints.register(hosts.rest);
    }

    /**
     * The system's part (AndroidSystem: the app's providers, the media store; as on a device,
     * unbinding a service does not call the connection's onServiceDisconnected).
     */
    @Before
    public void installSystem() {
        AndroidSystem.install(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopHosts() {
        hosts.stop();
    }

    /** Runs the main looper in real time until the condition holds. */
    protected static void await(String what, Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds of wall-clock time. The condition is checked before any
        // idling, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The next screen the activity started (skipping service starts). */
    protected static Intent startedFrom(Activity from) {
        // Returns null once the activity has no started intents left.
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(from).getNextStartedActivity();
        }
        return i;
    }
}
