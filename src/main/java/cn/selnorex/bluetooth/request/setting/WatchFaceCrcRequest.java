/*
 * Queries a list of watch-face values under id byte 31 (action 112) or sends a selection (action
 * 113). The reply is parsed as consecutive four-byte values into model.watchFaceCRCOrIdArray.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class WatchFaceCrcRequest extends BaseCommand {
    public WatchFaceCrcRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 31, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    /**
     * 表盘开关
     */
    public WatchFaceCrcRequest(IBluetoothResultCallback callback, int dataLength, byte[] isSelect) {
        super(callback, (byte) 31, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        byte[] resultData = new byte[dataLength];
        // The first content byte is 0x01 when isSelect is null or empty, and 0x00 when selection
        // bytes follow from offset 1. dataLength must be at least isSelect.length + 1 for the copy
        // to fit.
        resultData[0] = 0x01;

        if (isSelect != null && isSelect.length > 0) {
            resultData[0] = 0x00;
            System.arraycopy(isSelect, 0, resultData, 1, isSelect.length);
        }

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        if (messageLength > 0) {
            // The array has messageLength / 4 entries, so trailing bytes that don't complete a
            // group of four are ignored. For example, 10 bytes give two values, from bytes 0
            // through 3 and 4 through 7. A reply of 1 to 3 bytes yields an empty array and still
            // returns 0.
            model.watchFaceCRCOrIdArray = new int[messageLength / 4];
            for (int i = 0; i < model.watchFaceCRCOrIdArray.length; i++) {
                // Entry i comes from bytes i*4 through i*4+3, narrowed to int.
                model.watchFaceCRCOrIdArray[i] = (int) BluetoothUtils.bytesToLong(message, i * 4, i * 4 + 3);
            }
        } else {
            intResult = -1;
        }
        return intResult;
    }

}
