/*
 * Drives StepService with step counter readings injected through a Robolectric shadow sensor
 * manager. askSteps reads the service's count as a client would: it sends MSG_FROM_CLIENT over the
 * bound Messenger and idles the main looper to get the MSG_FROM_SERVER reply. The test adds a
 * counter sensor and checks the count after successive readings. It then recreates the service and
 * checks that the day's total carries on, even after the counter restarts from a low value.
 */
package com.norvobex.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.norvobex.step.config.Constant;
import com.norvobex.step.service.StepService;
import com.norvobex.step.utils.StepCountModeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Steps counted by the hardware step counter and handed to the home screen over the service's Messenger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepCountTest {

    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowSensorManager sensors =
            shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE));

    /**
     * Delivers one reading to the registered listeners; the value is the counter's running total,
     * not a step delta.
     */
    private void count(Sensor counter, float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{value}).setTimestamp(1L).build());
    }

    /** What the home screen's handler gets for a MSG_FROM_CLIENT request. */
    private int askSteps(StepService service) {
        // Stays -1 if no reply is handled, so a missing answer fails the caller's comparison
        // instead of reading as zero.
        final int[] steps = {-1};
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(Constant.MSG_FROM_SERVER, msg.what);
                steps[0] = msg.getData().getInt("step");
            }
        });
        Message msg = Message.obtain(null, Constant.MSG_FROM_CLIENT);
        msg.replyTo = reply;
        try {
            new Messenger(service.onBind(null)).send(msg);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The reply is queued on the main looper, so steps[0] is only set once the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return steps[0];
    }

    @Test
    public void countsTodaysStepsFromTheStepCounter() {
        // Support must flip from false to true only because the counter sensor was added.
        assertFalse(StepCountModeDispatcher.isSupportStepCountSensor(home));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        assertTrue(StepCountModeDispatcher.isSupportStepCountSensor(home));

        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        StepService service = controller.get();
        assertEquals(0, askSteps(service));
        // the counter counts since the phone started: the day starts at its first reading
        count(counter, 5000);
        // The first reading, 5000, is the day's start, so 5120 gives 5120 - 5000 = 120 steps.
        count(counter, 5120);
        assertEquals(120, askSteps(service));

        // a new service the same day goes on from there
        controller.destroy();
        // Destroying the service must unregister its sensor listener.
        assertFalse(sensors.hasListener(service));
        service = Robolectric.buildService(StepService.class).create().get();
        // The new instance reports the stored 120 before any reading arrives.
        assertEquals(120, askSteps(service));
        // after a reboot the counter starts from 0 again; the steps already counted stay
        count(counter, 30);
        // A reading of 30 after the counter restarts adds to the stored total: 120 + 30 = 150.
        assertEquals(150, askSteps(service));
    }
}
