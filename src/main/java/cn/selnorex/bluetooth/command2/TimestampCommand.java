package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Setting the timestamp.<br/>
 * <br/>
 * CMD id is 13 (0x0D)
 */
public class TimestampCommand extends BaseCommand {

    /**
     * Setting the timestamp.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param seconds (int value) Time in seconds, sent as 4 bytes.
     */
    public TimestampCommand(IBluetoothResultCallback callback, int seconds) {
        super(callback, (byte) 0x0D);
        // The data is the four time bytes alone, with no type byte in front.
        super.setData(BluetoothUtils.intToBytes(seconds, 4));
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0x0D);
    }
}
