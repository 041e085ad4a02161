package cn.selnorex.bluetooth.command.message;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Caller shown on the watch: type (0 incoming number, 2 missed-call number, 3 missed-call time) then the text (command 0x78, action 113).
 */
public class PhoneName extends BaseCommand {

    public PhoneName(IBluetoothResultCallback callback, int length, byte type, byte[] text) {
        super(callback, (byte) 0x78, (byte) 113);
        // One type byte comes first, then the text. A null text sends only the type byte.
        byte[] resultData = new byte[1 + (text != null ? text.length : 0)];
        resultData[0] = type;
        if (text != null) {
            System.arraycopy(text, 0, resultData, 1, text.length);
        }
        // length is written as given and is not compared with the content size.
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(resultData);
    }
}
