/*
 * Builds the sedentary-alert query or setting and parses the eight-byte reply into the data
 * object's alert fields. The setter keeps only the low eight bits of each int argument and splits
 * stepCount into two bytes; the query pads type to dataLength bytes.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Sedentary alert (command 0x5E): switch byte (bit 7 = keep on the watch, low bits on/off), start
 * hour, start minute, end hour, end minute, step count (two bytes), interval in minutes. Action
 * 0x70 queries, 0x71 sets.
 */
public class InactivityAlert extends BaseCommand {

    public InactivityAlert(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x5E, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(type, dataLength));
    }

    public InactivityAlert(IBluetoothResultCallback callback, int dataLength, int firstByte, int startHour, int startMin,
                           int endHour, int endMin, int stepCount, int interval) {
        super(callback, (byte) 0x5E, (byte) 0x71);
        byte[] step = BluetoothUtils.intToBytes(stepCount, 2);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        // The payload order matches what parseResponse reads: switch, start hour and minute, end
        // hour and minute, two step bytes, then the interval.
        super.setPayload(new byte[]{(byte) firstByte, (byte) startHour, (byte) startMin, (byte) endHour, (byte) endMin,
                step[0], step[1], (byte) interval});
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // Any length other than eight returns -1 before a field changes.
        if (dataLength != 8) return -1;
        // Bit 7 is masked off, so 0x80 alone reads as off and 0x81 reads as on.
        this.data.inactivityAlertSwitch = (params[0] & 0x7F) != 0;
        this.data.inactivityAlertStartHour = params[1] & 0xFF;
        this.data.inactivityAlertStartMin = params[2] & 0xFF;
        this.data.inactivityAlertEndHour = params[3] & 0xFF;
        this.data.inactivityAlertEndMin = params[4] & 0xFF;
        this.data.inactivityAlertStep = (int) BluetoothUtils.bytesToLong(params, 5, 6);
        this.data.inactivityAlertInterval = params[7] & 0xFF;
        return 0;
    }
}
