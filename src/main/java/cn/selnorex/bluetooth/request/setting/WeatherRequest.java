/*
 * Queries (action 112) or sets (action 113) two weather settings under id byte 34, and parses a
 * two-byte reply into weatherShowType and weatherValue.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class WeatherRequest extends BaseCommand {

    public WeatherRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 34, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // The query form encodes cmdType into dataLength bytes, so dataLength sizes the content as
        // well as the length field.
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public WeatherRequest(IBluetoothResultCallback callback, int dataLength, byte pointData, byte lData) {
        super(callback, (byte) 34, (byte) 113);

        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // The set content is always two bytes, pointData then lData, whatever dataLength says;
        // dataLength only fills the length field.
        byte[] resultData = new byte[2];
        resultData[0] = pointData;
        resultData[1] = lData;

        BleLog.log(TAG, "设置 : 准备设置天气...");

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // Both bytes are read unsigned, so 0xFE gives 254. A reply of any other length returns -1
        // and leaves both fields unchanged.
        if (messageLength == 2) {
            model.weatherShowType = message[0] & 0x00ff;
            model.weatherValue = message[1] & 0x00ff;
        } else {
            intResult = -1;
        }
        return intResult;
    }

}
