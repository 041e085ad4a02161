package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * NB-IoT module of the watch (command 38): action 112 asks for one item (IMEI, IMSI, signal...),
 * 113 sends a one-byte module command. The reply is the item type then its text.
 */
public class NbiotInfo extends BaseCommand {

    /**
     * An int type builds the query (112) and a byte type builds the module command (113), so the
     * argument's static type picks the action.
     */
    public NbiotInfo(IBluetoothResultCallback callback, int length, int type) {
        super(callback, (byte) 38, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(type, length));
    }

    public NbiotInfo(IBluetoothResultCallback callback, int length, byte type) {
        super(callback, (byte) 38, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{type});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Byte 0 is the item type and is skipped, so a one-byte reply stores an empty string. The
        // text uses the platform default charset.
        if (messageLength < 1) return -1;
        model.nbiotInfo = new String(message, 1, messageLength - 1);
        return 0;
    }
}
