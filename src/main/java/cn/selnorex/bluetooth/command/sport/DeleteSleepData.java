package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Deletes the sleep records kept on the watch (command 0x55, action 0x71); the watch acknowledges.
 */
public class DeleteSleepData extends BaseCommand {

    /**
     * Nothing is read from the acknowledgement, because the inherited parseResponse returns 0 for
     * every reply.
     */
    public DeleteSleepData(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x55, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] payload = BluetoothUtils.intToBytes(type, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
    }
}
