/*
 * Builds the unit query and set packets and stores the watch's one-byte answer in model.unit. Both
 * constructors fill the length field and the body through BaseCommand's setters, and parseContent
 * reads the reply back.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Unit (metric / imperial): command 12, action 112 queries, action 113 sets one byte.
 */
public class Unit extends BaseCommand {

    /**
     * Query: pointData becomes length bytes through BluetoothUtils.intToBytes.
     */
    public Unit(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 12, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        byte[] resultData = BluetoothUtils.intToBytes(pointData, length);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    /**
     * Set: the body is always the single pointData byte, whatever length says.
     */
    public Unit(IBluetoothResultCallback callback, int length, byte pointData) {
        super(callback, (byte) 12, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        byte[] resultData = new byte[1];
        resultData[0] = pointData;

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        // -4 means there is no model to fill; -1 below means the answer was not exactly one byte.
        if (model == null) return -4;

        int intResult = 0;
        // the watch answers with the current value in one unsigned byte
        if (messageLength == 1) {
            // Masking with 0xff maps a byte such as -1 to 255 instead of a negative int.
            model.unit = message[0] & 0x00ff;
        } else {
            intResult = -1;
        }
        return intResult;
    }
}
