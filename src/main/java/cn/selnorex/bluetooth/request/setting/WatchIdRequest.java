/*
 * Queries the watch identifier with id byte 2 and action byte 112, and decodes the whole reply as
 * an ASCII string into model.watchID.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Arrays;

public class WatchIdRequest extends BaseCommand {
    public WatchIdRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 2, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        if (messageLength > 0) {
            try {
                // Every byte from offset 0 to messageLength becomes part of the id, so an 8-byte
                // reply gives an 8-character string. A decoding failure returns -1 and leaves
                // watchID unchanged.
                String id = new String(Arrays.copyOfRange(message, 0, messageLength), "US-ASCII");
                model.watchID = id;
                BleLog.log(TAG, "watchID : " + id);
            } catch (Exception e) {
                e.printStackTrace();
                intResult = -1;
            }
        } else {
            // An empty reply returns 1 rather than -1 and leaves watchID unchanged.
            intResult = 1;
        }
        return intResult;
    }
}
