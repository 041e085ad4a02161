/*
 * Asks the watch how many heart-rate records it holds and stores the two-byte reply in the data
 * object's heartRateCount. The constructor pads type to dataLength bytes after a two-byte length
 * header.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * How many heart-rate records the watch holds (command 0x59, action 0x70): two bytes.
 */
public class HeartRateCount extends BaseCommand {

    public HeartRateCount(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x59, (byte) 0x70);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] payload = BluetoothUtils.intToBytes(type, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = 0;
        if (this.data == null) {
            ret = -4;
        } else {
            // ret starts at -1 and becomes 0 only when the reply is exactly two bytes; a missing
            // data object gives -4.
            ret = -1;
            if (dataLength == 2) {
                this.data.heartRateCount = (int) BluetoothUtils.bytesToLong(params, 0, 1);
                ret = 0;
            }
        }
        return ret;
    }
}
