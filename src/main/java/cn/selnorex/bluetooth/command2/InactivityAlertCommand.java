package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Inactivity Alert.<br/>
 * <br/>
 * CMD id is 67
 */
public class InactivityAlertCommand extends BaseCommand {

    /**
     * Inactivity Alert with all-zero data.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     */
    public InactivityAlertCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 67);
        // Nine zero bytes, so the leading byte is 0, not the 1 used by the setting constructor.
        super.setData(new byte[9]);
    }

    /**
     * Set Inactivity Alert.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param alertCycl The period of time without movement.
     * @param alertInterval Alert interval.
     * @param startHour Start time.
     * @param startMin Start time.
     * @param endHour End time.
     * @param endMin End time.
     * @param alertStep The specified amount of exercise. (Number of steps)
     */
    public InactivityAlertCommand(IBluetoothResultCallback callback, int alertCycl,
            int alertInterval, int startHour, int startMin, int endHour, int endMin, int alertStep) {
        super(callback, (byte) 67);
        byte[] data = new byte[9];
        // The leading byte is always 1 here.
        data[0] = 1;
        // Each value from alertCycl to endMin is cut to one byte, so values above 255 wrap.
        data[1] = (byte) alertCycl;
        data[2] = (byte) alertInterval;
        data[3] = (byte) startHour;
        data[4] = (byte) startMin;
        data[5] = (byte) endHour;
        data[6] = (byte) endMin;
        // The step count takes two bytes, 7 and 8, so only 0 to 65535 fit.
        byte[] step = BluetoothUtils.intToBytes(alertStep, 2);
        System.arraycopy(step, 0, data, 7, step.length);
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 0;

        if (deviceData == null) {
            errorCode = -4;
        } else if ((commandId == 0x01 && data[0] == 67)
                || commandId == 0x1D) {
            // A 0x1D reply holds the current setting; shorter ones go to the common check.
            if (commandId == 0x1D && dataLength >= 8) {
                // The top bit of byte 0 is the on/off switch and the low seven bits are the cycle:
                // 0x85 means on with cycle 5.
                deviceData.inactivityAlertSwitch = (data[0] & 0x80) > 0;
                deviceData.inactivityAlertCycle = data[0] & 0x7F;
                deviceData.inactivityAlertInterval = data[1] & 0xFF;
                deviceData.inactivityAlertStartHour = data[2] & 0xFF;
                deviceData.inactivityAlertStartMin = data[3] & 0xFF;
                deviceData.inactivityAlertEndHour = data[4] & 0xFF;
                deviceData.inactivityAlertEndMin = data[5] & 0xFF;
                // Bytes 6 and 7 hold the step count.
                deviceData.inactivityAlertStep = (int) BluetoothUtils
                        .bytesToLong(data, 6, 7);
            } else {
                errorCode = parseCommonResponse(commandId, data, (byte) 67);
            }
        } else {
            errorCode = 2;
        }

        return errorCode;
    }
}
