/*
 * Reminder frames under command 0x35 with both date and vibration, so each fixed part is 5 + 4 + 1
 * = 10 bytes: type, year (two bytes), month, day, hour, minute, shock, cycle, enable; Reminder
 * does all encoding and parsing.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

/**
 * Reminders with date and vibration (command 0x35); coded as in {@link Reminder}.
 */
public class ReminderExDateShock extends Reminder {

    public ReminderExDateShock(IBluetoothResultCallback callback, int length, int pointData, int expectedCount) {
        super(callback, (byte) 0x35, true, true, length, pointData, expectedCount);
    }

    public ReminderExDateShock(IBluetoothResultCallback callback, int length, byte actionFlag, ReminderBT oldReminder, byte[] content,
              ReminderBT newReminder) {
        super(callback, (byte) 0x35, true, true, length, actionFlag, oldReminder, content, newReminder);
    }
}
