/*
 * Builds the query or set frame for the automatic heart-rate interval and parses the one-byte
 * reply into the device record.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * How often the watch measures the heart rate by itself, in minutes (command 0x5C): action 0x70
 * queries, 0x71 sets one byte.
 */
public class AutoHeartRateFrequency extends BaseCommand {

    public AutoHeartRateFrequency(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x5C, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        // type is sent as a dataLength-byte payload, so dataLength sizes both the length field and
        // the content.
        super.setPayload(BluetoothUtils.intToBytes(type, dataLength));
    }

    public AutoHeartRateFrequency(IBluetoothResultCallback callback, int dataLength, byte frequency) {
        super(callback, (byte) 0x5C, (byte) 0x71);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(new byte[]{frequency});
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        // Returns -4 when attach was never called, since there is no device record to write into.
        if (this.data == null) return -4;
        // A reply whose content is not exactly one byte returns -1 and leaves the stored value
        // unchanged.
        if (dataLength != 1) return -1;
        this.data.autoHeartRateFrequency = params[0] & 0xFF;
        return 0;
    }
}
