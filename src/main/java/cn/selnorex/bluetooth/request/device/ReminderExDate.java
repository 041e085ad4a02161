/*
 * Reminder frames under command 0x33 with a date after the type byte (two-byte year, month, day),
 * so each fixed part is 5 + 4 = 9 bytes; Reminder does all encoding and parsing with hasDate set
 * and hasShock clear.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

/**
 * Reminders with date (command 0x33); coded as in {@link Reminder}.
 */
public class ReminderExDate extends Reminder {

    public ReminderExDate(IBluetoothResultCallback callback, int length, int pointData, int expectedCount) {
        super(callback, (byte) 0x33, true, false, length, pointData, expectedCount);
    }

    public ReminderExDate(IBluetoothResultCallback callback, int length, byte actionFlag, ReminderBT oldReminder, byte[] content,
              ReminderBT newReminder) {
        super(callback, (byte) 0x33, true, false, length, actionFlag, oldReminder, content, newReminder);
    }
}
