/*
 * Builds the factory flash-light test frame: dataLength goes into a two-byte length field and
 * cmdType into content of exactly dataLength bytes. This class defines no reply parsing.
 */
package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Factory test: flashes the lights (command 0xF8, action 112); the watch acknowledges.
 */
public class FlashTest extends BaseCommand {

    public FlashTest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 0xF8, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(dataLength, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(cmdType, dataLength));
    }
}
