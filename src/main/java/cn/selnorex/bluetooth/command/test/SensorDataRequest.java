/*
 * Builds a query with id byte -4 and action byte 112 whose one-byte content is cmdType, and parses
 * the reply into three axis values on the shared model.
 */
package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class SensorDataRequest extends BaseCommand {

    public SensorDataRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) -4, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        byte[] resultData = new byte[1];
        resultData[0] = (byte) cmdType;

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        // Returns -4 when no model is attached to receive the parsed values.
        if (model == null) return -4;

        int intResult = 0;

        // A reply shorter than six bytes returns -1. A longer reply is accepted, but only its
        // first six bytes are read, two per axis: bytes 0 through 1 for X, 2 through 3 for Y, and
        // 4 through 5 for Z.
        if (messageLength >= 6) {

            long result = BluetoothUtils.bytesToLong(message, 0, 1);
            model.sensorX = (int) result;

            result = BluetoothUtils.bytesToLong(message, 2, 3);
            model.sensorY = (int) result;

            result = BluetoothUtils.bytesToLong(message, 4, 5);
            model.sensorZ = (int) result;

        } else {
            intResult = -1;
        }
        return intResult;
    }
}
