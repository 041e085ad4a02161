/*
 * Builds the factory touch-screen test frame with a two-byte length field and a single content
 * byte, event. The content is always that one byte, whatever dataLength is.
 */
package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Factory test: touch screen (event) (command 0xFB, action 113); the watch acknowledges.
 */
public class TouchTest extends BaseCommand {

    public TouchTest(IBluetoothResultCallback callback, int dataLength, byte event) {
        super(callback, (byte) 0xFB, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(dataLength, 2));
        super.setContentBytes(new byte[]{event});
    }
}
