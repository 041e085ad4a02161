/*
 * Reminder frames under command 0x34 with a vibration byte between minute and cycle but no date,
 * so each fixed part is 5 + 1 = 6 bytes; Reminder does all encoding and parsing with hasShock set.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

/**
 * Reminders with vibration (command 0x34); coded as in {@link Reminder}.
 */
public class ReminderExShock extends Reminder {

    public ReminderExShock(IBluetoothResultCallback callback, int length, int pointData, int expectedCount) {
        super(callback, (byte) 0x34, false, true, length, pointData, expectedCount);
    }

    public ReminderExShock(IBluetoothResultCallback callback, int length, byte actionFlag, ReminderBT oldReminder, byte[] content,
              ReminderBT newReminder) {
        super(callback, (byte) 0x34, false, true, length, actionFlag, oldReminder, content, newReminder);
    }
}
