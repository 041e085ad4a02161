/*
 * Queries (action 112) or sets (action 113) a volume level under id byte 9, logging each request
 * as it is built. A one-byte reply is parsed into model.volume.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class VolumeRequest extends BaseCommand {

    public VolumeRequest(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 9, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The query content is pointData encoded into length bytes, so length both sizes the
        // content and fills the two-byte length field.
        byte[] resultData = BluetoothUtils.intToBytes(pointData, length);

        BleLog.log(TAG, "查询 : 准备获取音量值...");

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public VolumeRequest(IBluetoothResultCallback callback, int length, byte pointData) {
        super(callback, (byte) 9, (byte) 113);

        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);
        // The set form always sends one byte, while length is still sent unchanged in the length
        // field.
        byte[] resultData = new byte[1];
        resultData[0] = pointData;

        BleLog.log(TAG, "设置 : 准备设置音量值...");

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // Only a one-byte reply is accepted, and masking with 0xff turns the byte 0x80 into 128.
        // Any other length returns -1 and leaves volume unchanged.
        if (messageLength == 1) {
            model.volume = message[0] & 0x00ff;
        } else {
            intResult = -1;
        }
        return intResult;
    }
}
