/*
 * Queries the watch for its four record counts and copies the reply into the shared data object.
 * The constructor writes dataLength as a two-byte header and type as a payload of exactly
 * dataLength bytes.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * How many records of each kind the watch holds (command 0x52, action 0x70): sport, sleep, heart-rate and timed sport counts, two bytes each.
 */
public class DataTypeCount extends BaseCommand {

    public DataTypeCount(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x52, (byte) 0x70);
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
            ret = -1;
            // Only an eight-byte reply is accepted; any other length leaves every count untouched
            // and returns -1.
            if (dataLength == 8) {
                // Each count spans two bytes, so the offsets step by two: 0-1, 2-3, 4-5, 6-7.
                this.data.sportCount = (int) BluetoothUtils.bytesToLong(params, 0, 1);
                this.data.sleepCount = (int) BluetoothUtils.bytesToLong(params, 2, 3);
                this.data.heartRateCount = (int) BluetoothUtils.bytesToLong(params, 4, 5);
                this.data.realTimeSportCount = (int) BluetoothUtils.bytesToLong(params, 6, 7);
                ret = 0;
            }
        }
        return ret;
    }
}
