/*
 * Drives BluetoothSDK setters and getters against the watch object from WatchTestBase after
 * connect(), and checks both the watch's stored state and what the getters hand back. Each test
 * waits on a Result with await before asserting, so a write or read has finished before the
 * watch's fields or the returned values are inspected. One Result can serve several calls in a
 * row, and each await picks out the answer for the code it is given.
 */
package cn.selnorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.model.ReminderData;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings the app writes to the watch and reads back. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingTest extends WatchTestBase {

    @Test
    public void setsAndReadsTheTime() {
        connect();
        Result time = new Result();
        // Only the first six arguments are checked against the watch clock: 2024-3-9 14:05:30. The
        // four trailing values play no part in the assertion.
        BluetoothSDK.setDeviceTime(time, 2024, 3, 9, 14, 5, 30, 1, 1, 8, 0);
        time.await(103);
        assertArrayEquals(new int[]{2024, 3, 9, 14, 5, 30}, watch.clock);
        BluetoothSDK.getDeviceTime(time);
        // The getter formats the time without zero padding, so 14:05:30 reads back as "14:5:30".
        assertEquals("2024-3-9 14:5:30", time.await(102)[0]);
    }

    @Test
    public void setsTheTimeFromACalendar() {
        connect();
        Result time = new Result();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so JANUARY (0) must arrive in the watch clock as month
        // 1. This shows that the Calendar overload adds one to the month.
        calendar.set(2024, Calendar.JANUARY, 5, 8, 15, 0);
        BluetoothSDK.setDeviceTime(time, calendar);
        time.await(103);
        assertArrayEquals(new int[]{2024, 1, 5, 8, 15, 0}, watch.clock);
    }

    @Test
    public void setsUnitAndLanguage() {
        connect();
        Result result = new Result();
        BluetoothSDK.setUnit(result, 1);
        BluetoothSDK.setLanguage(result, "zh");
        result.await(118);
        // Unit 1 is stored on the watch as a one-byte value under settings key 12.
        assertArrayEquals(new byte[]{1}, watch.settings.get(12));
        BluetoothSDK.getUnit(result);
        BluetoothSDK.getLanguage(result);
        // Both getters were called on the same Result, and each answer is picked out by the code
        // passed to await.
        assertEquals(1, result.await(119)[0]);
        assertEquals("zh", result.await(117)[0]);
    }

    @Test
    public void addsChangesAndListsAlarms() {
        connect();
        Result result = new Result();
        // ReminderData arguments are positional: the sixth and seventh are hour and minute (7:30
        // here), 0x1F is the cycle read back later, and the last is the content text.
        ReminderData wakeUp = new ReminderData(0, 1, 0, 0, 0, 7, 30, 0, 0x1F, 1, "Wake up");
        ReminderData pills = new ReminderData(0, 2, 0, 0, 0, 12, 0, 0, 0x7F, 1, "Pills");
        BluetoothSDK.setReminder(result, 0, 0, wakeUp, null);
        BluetoothSDK.setReminder(result, 0, 0, pills, null);
        result.await(522);
        ReminderData later = new ReminderData(0, 1, 0, 0, 0, 8, 0, 0, 0x1F, 1, "Wake up later");
        // Mode 1 replaces wakeUp with later, so the watch still holds two reminders instead of
        // three.
        BluetoothSDK.setReminder(result, 1, 0, wakeUp, later);
        result.await(523);
        assertEquals(2, watch.reminders.size());

        BluetoothSDK.getReminder(result, 0);
        @SuppressWarnings("unchecked")
        List<ReminderData> list = (List<ReminderData>) result.await(521)[0];
        assertEquals(2, list.size());
        // The changed alarm keeps its place ahead of Pills, and carries the new hour 8 and the new
        // text.
        assertEquals(8, list.get(0).hour);
        assertEquals("Wake up later", list.get(0).content);
        assertEquals(0x1F, list.get(0).cycle);
        assertEquals("Pills", list.get(1).content);

        // Mode 3 with both reminders null clears every alarm on the watch.
        BluetoothSDK.setReminder(result, 3, 0, null, null);
        result.await(525);
        assertTrue(watch.reminders.isEmpty());
    }

    @Test
    public void setsAndReadsGoals() {
        connect();
        Result result = new Result();
        BluetoothSDK.setStepGoal(result, 12000);
        BluetoothSDK.setSleepGoal(result, 450);
        result.await(304);
        assertEquals(12000, watch.goals[0]);
        BluetoothSDK.getGoalSetting(result);
        // The goal answer is an array: index 0 holds steps (12000) and index 3 holds sleep (450).
        Object[] goals = result.await(300);
        assertEquals(12000, goals[0]);
        assertEquals(450, goals[3]);
    }

    @Test
    public void setsTheInactivityAlert() {
        connect();
        Result result = new Result();
        // The arguments are: on, start 9:30, end 18:00, then 200, 0 and 45. The getter returns the
        // on flag, 9, 30 and 18, and then 200 and 45 at indexes 5 and 6.
        BluetoothSDK.setInactivityAlert(result, true, 9, 30, 18, 0, 200, 0, 45);
        result.await(323);
        BluetoothSDK.getInactivityAlert(result);
        Object[] alert = result.await(322);
        assertEquals(true, alert[0]);
        assertEquals(9, alert[1]);
        assertEquals(30, alert[2]);
        assertEquals(18, alert[3]);
        assertEquals(200, alert[5]);
        assertEquals(45, alert[6]);
        // bit 7: kept on the watch
        assertEquals((byte) 0x81, watch.settings.get(0x5E)[0]);
    }

    @Test
    public void setsScreenBrightnessAndTime() {
        connect();
        Result result = new Result();
        BluetoothSDK.setScreenBrightness(result, 7);
        BluetoothSDK.setBrightScreenTime(result, 300);
        result.await(128);
        BluetoothSDK.getScreenBrightness(result);
        BluetoothSDK.getBrightScreenTime(result);
        assertEquals(7, result.await(110)[0]);
        assertEquals(300, result.await(127)[0]);
    }

    @Test
    public void switchesNotificationsOnAndOff() {
        connect();
        Result result = new Result();
        BluetoothSDK.setSwitchSetting(result, 4, true);
        BluetoothSDK.setSwitchSetting(result, 6, true);
        // Turning 4 off after 4 and 6 were turned on leaves only bit 6, so the mask is 1 << 6 =
        // 64.
        BluetoothSDK.setSwitchSetting(result, 4, false);
        result.await(506);
        assertEquals(1L << 6, watch.switchMask);
        // The long overload writes the whole mask at once. 0b1011 sets bits 0, 1 and 3, and the
        // getter must return exactly that value.
        BluetoothSDK.setSwitchSetting(result, 0b1011L);
        result.await(501);
        BluetoothSDK.getSwitchSetting(result);
        assertEquals(0b1011L, result.await(500)[0]);
    }
}
