/*
 * Queries (action 112) or sets (action 113) a screen-on time under id byte 19, and parses a
 * one-byte reply into model.brightScreenTime.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * 亮屏时间设置
 */
public class BrightScreenTimeRequest extends BaseCommand {
    public BrightScreenTimeRequest(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 19, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The query form encodes pointData into length bytes, so length drives both the content
        // size and the length field.
        byte[] resultData = BluetoothUtils.intToBytes(pointData, length);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public BrightScreenTimeRequest(IBluetoothResultCallback callback, int length, byte pointData) {
        super(callback, (byte) 19, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The set form always sends a single byte, encoded by intToBytes with width 1, even if
        // length says otherwise.
        byte[] resultData = BluetoothUtils.intToBytes(pointData, 1);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // A reply of any length other than one byte returns -1. The value is read unsigned, so it
        // ranges from 0 to 255.
        if (messageLength == 1) {
            model.brightScreenTime = (message[0] & 0x00ff);
        } else {
            intResult = -1;
        }
        return intResult;
    }


}
