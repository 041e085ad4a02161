package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Factory test: fills the screen with one colour (event) (command 0xF9, action 113); the watch acknowledges.
 */
public class LcdTest extends BaseCommand {

    /**
     * The payload is the single event byte, but the header length comes from dataLength, so the
     * two must agree.
     */
    public LcdTest(IBluetoothResultCallback callback, int dataLength, byte event) {
        super(callback, (byte) 0xF9, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(dataLength, 2));
        super.setContentBytes(new byte[]{event});
    }
}
