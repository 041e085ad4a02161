package cn.selnorex.bluetooth.command.message;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * One field of a social message: sub type (0 sender, 1 body, 2 time) then the text (command 0x7A, action 113).
 */
public class SmsTypeOne extends BaseCommand {

    public SmsTypeOne(IBluetoothResultCallback callback, int length, byte type, byte[] text) {
        super(callback, (byte) 0x7A, (byte) 113);
        // The sub type byte leads, then the text. A null text leaves a one-byte content.
        byte[] resultData = new byte[1 + (text != null ? text.length : 0)];
        resultData[0] = type;
        if (text != null) {
            System.arraycopy(text, 0, resultData, 1, text.length);
        }
        // The length field is the length argument as given, not the content size.
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(resultData);
    }
}
