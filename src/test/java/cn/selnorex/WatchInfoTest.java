package cn.selnorex;

import static org.junit.Assert.assertEquals;


import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Battery, identity and version of the connected watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchInfoTest extends WatchTestBase {

    @Test
    public void readsBatteryIdAndVersion() {
        connect();
        Result info = new Result();
        BluetoothSDK.getBatteryPower(info);
        BluetoothSDK.getSN(info);
        BluetoothSDK.getDeviceVersion(info);
        // The three commands are queued together, and each answer is picked out by its own code.
        assertEquals(76, info.await(112)[0]);
        assertEquals("SW20240001", info.await(100)[0]);
        assertEquals("1.4.2", info.await(101)[0]);
    }

    @Test
    public void watchThatStaysSilentFailsAfterTheRetries() {
        connect();
        watch.mute = true;
        Result battery = new Result();
        BluetoothSDK.getBatteryPower(battery);
        // three tries of three seconds each
        idle(8500);
        // At 8.5 s the third try's 3 s are not yet over, so no failure may be reported yet. It
        // comes after 9 s.
        assertEquals(0, battery.failures.size());
        battery.awaitFailure(112);
        // Each try sends one frame, so exactly three are expected.
        assertEquals(3, watch.frames.size());
        // the queue goes on with the next command once the watch answers again
        watch.mute = false;
        Result again = new Result();
        BluetoothSDK.getBatteryPower(again);
        assertEquals(76, again.await(112)[0]);
    }
}
