package cn.selnorex.bluetooth.command.message;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Tells the watch how many unread messages of a kind there are (command 0x7D, action 113): message
 * type (0 missed call, 1 SMS, 3 e-mail, 4 schedule, 5 incoming call, else the social app), count.
 * The watch shows the texts sent before it.
 */
public class MessageCount extends BaseCommand {

    public MessageCount(IBluetoothResultCallback callback, int length, byte type, byte count) {
        // Action 113 is 0x71, a set, so the watch answers with the same command.
        super(callback, (byte) 0x7D, (byte) 113);
        // The length field comes from the length argument, not from the two content bytes.
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{type, count});
    }
}
