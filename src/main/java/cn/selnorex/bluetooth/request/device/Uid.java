package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * User id the watch is bound to (command 0x38): action 112 queries it (four bytes), action 113
 * sends a mode byte and the id (binding starts with it).
 */
public class Uid extends BaseCommand {

    public Uid(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x38, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * The mode byte comes first, then the four bytes from intToLeBytes, five bytes in all.
     */
    public Uid(IBluetoothResultCallback callback, int length, byte mode, int uid) {
        super(callback, (byte) 0x38, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        byte[] uidBytes = BluetoothUtils.intToLeBytes(uid);
        super.setContentBytes(new byte[]{mode, uidBytes[0], uidBytes[1], uidBytes[2], uidBytes[3]});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // The reply holds only the four id bytes, read with readIntLe from offset 0. Any other
        // length returns -1 and keeps the old uid.
        if (messageLength != 4) return -1;
        model.uid = BluetoothUtils.readIntLe(message, 0);
        return 0;
    }
}
