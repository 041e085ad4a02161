package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Factory test: vibration on (1) or off (0) (command 0xFA, action 113); the watch acknowledges.
 */
public class ShockTest extends BaseCommand {

    /**
     * The payload is the single event byte, but the header length comes from dataLength, so the
     * two must agree.
     */
    public ShockTest(IBluetoothResultCallback callback, int dataLength, byte event) {
        super(callback, (byte) 0xFA, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(dataLength, 2));
        super.setContentBytes(new byte[]{event});
    }
}
