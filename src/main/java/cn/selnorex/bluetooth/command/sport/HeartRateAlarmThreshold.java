/*
 * Sends the heart-rate alarm query or setting and parses the three-byte reply into the data
 * object. The setter writes max, min and the switch as 1 or 0; the query pads type to dataLength
 * bytes.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Heart-rate alarm (command 0x5D): highest rate, lowest rate, switch. Action 0x70 queries, 0x71
 * sets.
 */
public class HeartRateAlarmThreshold extends BaseCommand {

    public HeartRateAlarmThreshold(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x5D, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(type, dataLength));
    }

    public HeartRateAlarmThreshold(IBluetoothResultCallback callback, int dataLength, byte max, byte min, boolean on) {
        super(callback, (byte) 0x5D, (byte) 0x71);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(new byte[]{max, min, on ? (byte) 1 : (byte) 0});
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // Any reply other than three bytes returns -1 with no field changed.
        if (dataLength != 3) return -1;
        // Masking with 0xFF reads the rates as 0-255, so a byte of 0xB4 gives 180 rather than -76.
        this.data.heartRateAlarmMax = params[0] & 0xFF;
        this.data.heartRateAlarmMin = params[1] & 0xFF;
        this.data.heartRateAlarmSwitch = params[2] != 0;
        return 0;
    }
}
