/*
 * Queries the reminders kept on the device (command id 32, data byte 1) and collects each reply of
 * id 0x11 into deviceData.reminderBTDataList as one ReminderBT. The first such reply handled by
 * this instance clears the list, and later replies append to it. An acknowledgement echoing 32 and
 * 1 returns 0, other acknowledgements go to parseCommonResponse, and each stored reminder returns
 * 6.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

import java.util.LinkedList;

/**
 * Command : Query Reminder<br/>
 * <br/>
 * CMD id is 32
 */
public class ReminderCommand extends BaseCommand {

    /**
     * Stays true until the first 0x11 reply is stored, so each new instance starts a fresh list.
     */
    private boolean firstBatch;

    /**
     * Query Reminder.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     */
    public ReminderCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 32);
        super.setData(new byte[] { 1 });
        firstBatch = true;
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = -1;

        // Acknowledgements are checked before deviceData, so they are parsed even when deviceData
        // is null.
        if (commandId == 0x01) {
            errorCode =
                    (data[0] == 32 && data[1] == 1) ? 0 :
                            parseCommonResponse(commandId, data, (byte) 32);
        } else if (deviceData == null) {
            errorCode = -4;
        } else if (commandId != (byte) 0x11) {
            errorCode = 2;
        } else if (dataLength > 0) {
            errorCode = -1;

            // A new list is made when the old one is null and also when it is empty.
            if (deviceData.reminderBTDataList == null || deviceData.reminderBTDataList.size() == 0) {
                deviceData.reminderBTDataList = new LinkedList<ReminderBT>();
            }

            // clear the history and save the new data.
            if (firstBatch) {
                deviceData.reminderBTDataList.clear();
                firstBatch = false;
            }

            ReminderBT reminderBT = new ReminderBT();
            // Each field is masked to read as unsigned; for example, byte 0xC8 gives 200 rather
            // than -56.
            reminderBT.type = data[0] & 0xFF;
            reminderBT.hour = data[1] & 0xFF;
            reminderBT.min = data[2] & 0xFF;
            reminderBT.cycle = data[3] & 0xFF;
            deviceData.reminderBTDataList.add(reminderBT);
            errorCode = 6;
        }

        return errorCode;
    }
}
