package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Restores the factory settings (command 13, action 113); the watch acknowledges with its reply.
 */
public class RestoreFactory extends BaseCommand {

    /**
     * Set only. It sends the one pointData byte and has no query form or parseContent of its own.
     */
    public RestoreFactory(IBluetoothResultCallback callback, int length, byte pointData) {
        super(callback, (byte) 13, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{pointData});
    }
}
