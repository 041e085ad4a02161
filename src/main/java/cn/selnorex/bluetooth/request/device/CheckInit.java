/*
 * Builds the initialisation query or the binding-state write, and reads the one-byte query reply
 * into model.initState. The query constructor pads pointData to length bytes; the write
 * constructor sends state as its only content byte.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Initialisation state of the watch (command 0x39): action 112 asks whether it is set up (one
 * byte), action 113 with 1 ends the binding.
 */
public class CheckInit extends BaseCommand {

    public CheckInit(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x39, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    public CheckInit(IBluetoothResultCallback callback, int length, byte state) {
        super(callback, (byte) 0x39, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{state});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        // Returns -4 without a model and -1 for any reply but one byte, and reads the byte as
        // 0-255.
        if (model == null) return -4;
        if (messageLength != 1) return -1;
        model.initState = message[0] & 0xff;
        return 0;
    }
}
