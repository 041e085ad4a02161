package cn.selnorex.bluetooth.command.message;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * A message push of the enhanced mode (command 0x7E, action 113): social type, app id, title
 * length, sender length, title + sender + time bytes, message type, show-at-once flag.
 */
public class NewMessage extends BaseCommand {

    public NewMessage(IBluetoothResultCallback callback, int length, byte socialType, byte appId, byte titleLength,
                      byte senderLength, byte[] text, byte msgType, byte immediate) {
        super(callback, (byte) 0x7E, (byte) 113);
        int textLength = text != null ? text.length : 0;
        // There are four header bytes before the text and two after it. With 20 text bytes the
        // content is 26 bytes, with the type at 24 and the flag at 25.
        byte[] resultData = new byte[textLength + 6];
        resultData[0] = socialType;
        resultData[1] = appId;
        resultData[2] = titleLength;
        resultData[3] = senderLength;
        if (text != null) {
            System.arraycopy(text, 0, resultData, 4, textLength);
        }
        resultData[4 + textLength] = msgType;
        resultData[5 + textLength] = immediate;
        // The length field comes from the length argument, not from the built content.
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(resultData);
    }
}
