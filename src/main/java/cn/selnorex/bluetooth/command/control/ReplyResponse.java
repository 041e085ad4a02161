package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Answer to a request the watch made (call 0xDD, message reply 0xE6, photo 0xD1, NFC 0xD8, SOS
 * 0xD9): the same command with action 0x71 and one result byte. Nothing comes back.
 */
public class ReplyResponse extends BaseCommand {
    public ReplyResponse(byte event, byte response) {
        // There is no callback, because this reply is only written and nothing is awaited; mode 1
        // is RESPONSE_MODE_WRITE.
        super(null, event, (byte) 0x71);
        super.setNeedResponse(false);
        super.setResponseMode(1);
        super.setLength(BluetoothUtils.intToBytes(1, 2));
        super.setContent(new byte[]{response});
    }
}
