/*
 * Queries (action 112) or sets (action 113) the work mode under id byte 18. The two constructors
 * differ in whether cmdType is an int encoded into dataLength bytes or a single byte.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * 工作模式
 */
public class WorkModeRequest extends BaseCommand {

    public WorkModeRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 18, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // The query content is cmdType encoded into dataLength bytes, so dataLength sizes both the
        // content and the length field.
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public WorkModeRequest(IBluetoothResultCallback callback, int dataLength, byte cmdType) {
        super(callback, (byte) 18, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // The set form sends exactly one byte; dataLength goes only into the length field.
        byte[] resultData = new byte[1];
        resultData[0] = cmdType;

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // Only a one-byte reply updates workMode, read unsigned in the range 0 to 255; other
        // lengths return -1.
        if (messageLength == 1) {
            model.workMode = message[0] & 0x00ff;
        } else {
            intResult = -1;
        }
        return intResult;
    }


}
