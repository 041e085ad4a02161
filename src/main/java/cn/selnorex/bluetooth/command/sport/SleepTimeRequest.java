/*
 * Handles command group 0x58: sub-code 0x70 sends a timestamp, and sub-code 0x71 sends five bytes,
 * which are two hour/minute pairs and one time value. A five-byte reply fills bed time, awake time
 * and the sleep-reminder cycle on the shared data object.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class SleepTimeRequest extends BaseCommand {
    public SleepTimeRequest(IBluetoothResultCallback callback, int dataLength, int timeStamp) {
        super(callback, (byte) 0x58, (byte) 0x70);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] payload = BluetoothUtils.intToBytes(timeStamp, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
    }

    public SleepTimeRequest(IBluetoothResultCallback callback, int dataLength, byte trueHour, byte trueMin, byte falseHour, byte falseMin, byte time) {
        super(callback, (byte) 0x58, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The byte positions match the reply parsed below: bytes 0-1 are the first hour and
        // minute, bytes 2-3 the second pair, and byte 4 the time value.
        byte[] payload = new byte[]{trueHour, trueMin, falseHour, falseMin, time};
        super.setHeader(header);
        super.setPayload(payload);
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = 0;
        if (this.data == null) {
            ret = -4;
        } else {
            // Exactly five bytes are accepted; any other length returns -1 and leaves all fields
            // unchanged.
            if (dataLength == 5) {
                // Masking with 0xFF reads each byte as unsigned, so 0xC8 becomes 200 rather than
                // -56.
                this.data.bedTimeHour = params[0] & 0xFF;
                this.data.bedTimeMin = params[1] & 0xFF;
                this.data.awakeTimeHour = params[2] & 0xFF;
                this.data.awakeTimeMin = params[3] & 0xFF;
                this.data.remindSleepCycle = params[4] & 0xFF;
            } else {
                ret = -1;
            }
        }
        return ret;
    }
}
