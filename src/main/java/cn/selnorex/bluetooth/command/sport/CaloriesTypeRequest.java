/*
 * Builds two commands under group byte 0x60: sub-code 0x70 carries a timestamp, and sub-code 0x71
 * carries one calories-type byte; a one-byte reply is stored in the shared data object's
 * caloriesType.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class CaloriesTypeRequest extends BaseCommand {

    public CaloriesTypeRequest(IBluetoothResultCallback callback, int dataLength, int timeStamp) {
        super(callback, (byte) 0x60, (byte) 0x70);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The same dataLength sets both the header value and the timestamp width, so a dataLength
        // of 4 gives a four-byte timestamp payload.
        byte[] payload = BluetoothUtils.intToBytes(timeStamp, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
    }

    public CaloriesTypeRequest(IBluetoothResultCallback callback, int dataLength, byte calType) {
        super(callback, (byte) 0x60, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The payload is a single byte here, so callers pass a dataLength of 1 to keep the header
        // consistent with it.
        byte[] payload = new byte[]{calType};
        super.setHeader(header);
        super.setPayload(payload);
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = 0;
        if (this.data == null) {
            ret = -4;
        } else {
            // Only a one-byte reply is accepted; any other length returns -1 and leaves
            // caloriesType unchanged.
            if (dataLength == 1) {
                this.data.caloriesType = params[0];
            } else {
                ret = -1;
            }
        }
        return ret;
    }
}
