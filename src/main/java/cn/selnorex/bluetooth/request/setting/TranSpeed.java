/*
 * Builds the transfer-speed set packet, whose body is always the one speed byte; length goes into
 * the two-byte length field as given.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Transfer speed of the link (command 22, action 113), one byte.
 */
public class TranSpeed extends BaseCommand {

    public TranSpeed(IBluetoothResultCallback callback, int length, byte speed) {
        super(callback, (byte) 22, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{speed});
    }
}
