package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * A contact for the watch's phone book (command 0xE7, action 0x71): type, intent, name length,
 * number length, name, number (UTF-8).
 */
public class PhoneContact extends BaseCommand {
    public PhoneContact(IBluetoothResultCallback callback, int len, byte type, byte intent, byte nameLength, byte numberLength, byte[] data) {
        super(callback, (byte) 0xe7, (byte) 0x71);
        // Name and number arrive joined in data, and nameLength and numberLength tell the watch
        // where to split them.
        byte[] bytes = new byte[4 + (data != null ? data.length : 0)];
        bytes[0] = type;
        bytes[1] = intent;
        bytes[2] = nameLength;
        bytes[3] = numberLength;
        if (data != null) {
            System.arraycopy(data, 0, bytes, 4, data.length);
        }
        // The length field is len as given, whatever size the content has.
        super.setLength(BluetoothUtils.intToBytes(len, 2));
        super.setContent(bytes);
    }
}
