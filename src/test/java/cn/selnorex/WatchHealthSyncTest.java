package cn.selnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.model.HeartRateData;
import cn.selnorex.bluetoothsdk.model.SleepData;
import cn.selnorex.bluetoothsdk.model.SportData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sport, sleep and heart-rate records synced from the watch into the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WatchHealthSyncTest extends WatchTestBase {

    /**
     * In seconds; the offsets below are seconds too, so 1800 is 30 minutes.
     */
    private static final long T0 = 1710000000L;

    @Test
    @SuppressWarnings("unchecked")
    public void syncsSportRecords() {
        // The asserts map the fields as [0] timeStamp, [1] step, [3] distance and [4] sportTime.
        watch.sportRecords.add(new long[]{T0, 3200, 120, 2400, 35});
        watch.sportRecords.add(new long[]{T0 + 3600, 800, 30, 600, 9});
        connect();
        Result result = new Result();
        BluetoothSDK.getSportData(result);
        List<SportData> sport = (List<SportData>) result.await(309)[0];
        assertEquals(2, sport.size());
        assertEquals(3200, sport.get(0).step);
        assertEquals(2400, sport.get(0).distance);
        assertEquals(T0 + 3600, sport.get(1).timeStamp);
        assertEquals(9, sport.get(1).sportTime);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void syncsANightOfSleep() {
        // begin 23:00, light 30 min, deep 90 min, awake 10 min, light 20 min, end
        long[][] stages = {{0x10, T0}, {1, T0}, {0, T0 + 1800}, {2, T0 + 7200}, {1, T0 + 7800}, {0x11, T0 + 9000}};
        // Each pair is a stage code and its start. A stage lasts until the next one starts, so
        // light is 30 + 20 = 50 min and total is 50 + 90 + 10 = 150.
        for (long[] stage : stages) watch.sleepRecords.add(stage);
        connect();
        Result result = new Result();
        BluetoothSDK.getSleepData(result);
        List<SleepData> nights = (List<SleepData>) result.await(311)[0];
        assertEquals(1, nights.size());
        assertEquals(50, nights.get(0).light);
        assertEquals(90, nights.get(0).deep);
        assertEquals(10, nights.get(0).awake);
        // The total includes the 10 awake minutes, not only the sleep stages.
        assertEquals(150, nights.get(0).total);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void syncsHeartRatesAndDeletesThem() {
        watch.heartRecords.add(new long[]{T0, 68});
        watch.heartRecords.add(new long[]{T0 + 300, 74});
        watch.heartRecords.add(new long[]{T0 + 600, 81});
        connect();
        Result result = new Result();
        BluetoothSDK.getHeartRateData(result);
        List<HeartRateData> rates = (List<HeartRateData>) result.await(317)[0];
        assertEquals(3, rates.size());
        // avg holds the single value each record carries.
        assertEquals(68, rates.get(0).avg);
        assertEquals(81, rates.get(2).avg);
        assertEquals(T0 + 600, rates.get(2).timestamp);

        // The same Result is reused, so later answers are looked up by lastIndexOf.
        BluetoothSDK.deleteHeartRateData(result);
        result.await(316);
        assertTrue(watch.heartRecords.isEmpty());
        // nothing left: the result carries no list, as BleService expects
        BluetoothSDK.getHeartRateData(result);
        // The first 317 sits at index 0, so an index above 0 means the second answer has come.
        // await(317) would return at once on the old one.
        waitFor("empty result", () -> result.codes.lastIndexOf(317) > 0);
        // The answer for no records is an empty values array, not an empty list.
        assertEquals(0, result.values.get(result.codes.lastIndexOf(317)).length);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLostHeartRateRecordIsFetchedAgain() {
        watch.heartRecords.add(new long[]{T0, 60});
        watch.heartRecords.add(new long[]{T0 + 300, 61});
        watch.heartRecords.add(new long[]{T0 + 600, 62});
        // The watch loses one record once; all three must still arrive, so the SDK has to ask
        // again for the missing one.
        watch.dropHeartRecordOnce = 2;
        connect();
        Result result = new Result();
        BluetoothSDK.getHeartRateData(result);
        List<HeartRateData> rates = (List<HeartRateData>) result.await(317)[0];
        assertEquals(3, rates.size());
        // The lost middle record ends up in its place.
        assertEquals(61, rates.get(1).avg);
    }

    @Test
    public void reportsTheRealTimeHeartRate() {
        connect();
        watch.currentHeartRate = 88;
        Result result = new Result();
        // The watch is switched to real-time heart rate (133) before the callback is registered.
        BluetoothSDK.jumpToRealHeartRateOld(result, true);
        result.await(133);
        BluetoothSDK.setRealHeartRateCallBack(result, true);
        // Live readings repeat under 530; this waits for one that carries 88.
        waitFor("heart rate", () -> {
            int i = result.codes.lastIndexOf(530);
            return i >= 0 && Integer.valueOf(88).equals(result.values.get(i)[0]);
        });
        // Unregistered so the readings stop before stopSdk runs.
        BluetoothSDK.setRealHeartRateCallBack(result, false);
    }
}
