/*
 * Builds two commands under id byte 33: a query (action 112) carrying cmdType, or a set (action
 * 113) carrying a mode byte and a second byte. The reply is parsed into the model's analog mode
 * type and scale flag.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class AnalogModeRequest extends BaseCommand {

    public AnalogModeRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 33, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // cmdType is encoded into exactly dataLength bytes, so dataLength both sizes the content
        // and fills the two-byte length field.
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public AnalogModeRequest(IBluetoothResultCallback callback, int dataLength, byte modeType, byte type) {
        super(callback, (byte) 33, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);

        // The set content is always two bytes, whatever dataLength says; dataLength only fills the
        // length field.
        byte[] resultData = new byte[2];
        resultData[0] = modeType;
        resultData[1] = type;

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // A 1-byte reply carries only the mode type; a 2-byte reply also carries the scale flag.
        if (messageLength == 1 || messageLength == 2) {
            // Masking with 0xff reads the byte unsigned, so 0xFF gives 255 rather than -1. Only a
            // second byte equal to 1 makes the scale flag true; a value of 2, for example, gives
            // false. Any reply length other than 1 or 2 returns -1 and leaves the model unchanged.
            model.analogModeType = message[0] & 0x00ff;
            if (messageLength == 2) {
                model.analogModeScale = (message[1] & 0x00ff) == 1;
            }
        } else {
            intResult = -1;
        }
        return intResult;
    }
}
