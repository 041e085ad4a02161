/*
 * Pushes weather and an SMS to the connected watch through BluetoothSDK and checks what the
 * WatchDevice object recorded. Each test connects through the base class, waits for the command's
 * success code and then inspects the device's lists.
 */
package cn.selnorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.model.WeatherData;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather and the phone's messages pushed to the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchNotifyTest extends WatchTestBase {

    @Test
    public void pushesTheWeather() {
        connect();
        Result result = new Result();
        // The two WeatherData entries must come back from the device in the same order, each as
        // its five ints unchanged, and the city is kept apart from them.
        BluetoothSDK.sendWeather(result, Arrays.asList(new WeatherData(0, 21, 15, 24, 3), new WeatherData(0, 18, 12, 20, 7)),
                "Hangzhou");
        result.await(129);
        assertEquals(2, watch.weather.size());
        assertArrayEquals(new int[]{0, 21, 15, 24, 3}, watch.weather.get(0));
        assertArrayEquals(new int[]{0, 18, 12, 20, 7}, watch.weather.get(1));
        assertEquals("Hangzhou", watch.weatherCity);
    }

    @Test
    public void anSmsIsReportedOnceAfterAllItsPages() {
        connect();
        Result result = new Result();
        BluetoothSDK.sendSMS(result, "10086", "Your bill is ready", new Date(0), 2);
        result.await(402);
        // Extra looper time after the first success gives any further callback a chance to arrive,
        // so the size check below proves the success is reported once and not once per page.
        idle(200);
        assertEquals(1, result.codes.size());
        assertEquals(1, watch.notifications.size());
        String shown = watch.notifications.get(0);
        // Only the prefix is fixed, so the rest of the formatted time field is left unchecked.
        assertTrue(shown, shown.startsWith("type=1 count=2 [0]10086 [1]Your bill is ready [2]19700101T"));
    }
}
