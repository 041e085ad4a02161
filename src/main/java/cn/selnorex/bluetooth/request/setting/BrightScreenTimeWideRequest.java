/*
 * Uses id byte 37 for both query and set. The constructor always builds the query form and
 * switches the action to 113 when isGet is false. The reply is read as a two-byte value, so unlike
 * the one-byte variant it can exceed 255.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class BrightScreenTimeWideRequest extends BaseCommand {


    public BrightScreenTimeWideRequest(IBluetoothResultCallback callback, int dataLength, int cmdType, boolean isGet) {
        super(callback, (byte) 37, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
        // not a query: send as a set command instead
        if (!isGet) {
            super.setAction((byte) 113);
        }
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        if (messageLength == 2) {
            // Bytes 0 through 1 are combined into one value; a reply of any other length returns
            // -1 and leaves brightScreenTime unchanged.
            model.brightScreenTime = (int) BluetoothUtils.bytesToLong(message, 0, 1);
        } else {
            intResult = -1;
        }
        return intResult;
    }


}
