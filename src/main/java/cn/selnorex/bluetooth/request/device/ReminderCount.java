/*
 * Builds the query for the number of reminders on the watch (command 0x31, action 112) and stores
 * the single-byte reply, read unsigned, in model.reminderCount.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Number of alarms / reminders on the watch (command 0x31), one byte.
 */
public class ReminderCount extends BaseCommand {

    public ReminderCount(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x31, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Any reply except exactly one byte returns -1 before the model is touched, so the
        // previous count stays.
        if (messageLength != 1) return -1;
        model.reminderCount = message[0] & 0xff;
        return 0;
    }
}
