/*
 * Queries the battery level with id byte 8 and action byte 112, sending cmdType as dataLength
 * bytes. The one-byte reply is stored on the shared model as an unsigned value.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class BatteryRequest extends BaseCommand {

    public BatteryRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 8, (byte) 112);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        BleLog.log(TAG, "查询 : 准备获取电量值...");

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // Only an exact one-byte reply is accepted; because of the 0xff mask, the byte 0xC8
        // becomes 200. Any other length returns -1 and leaves batteryPower untouched.
        if (messageLength == 1) {
            model.batteryPower = message[0] & 0x00ff;

            BleLog.log(TAG, "查询返回 : 电量值是" + model.batteryPower);
        } else {
            intResult = -1;
        }
        return intResult;
    }
}
