package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Set Timed Value.<br/>
 * <br/>
 * CMD id is 19
 */
public class TimedValueCommand extends BaseCommand {

    /**
     * Set Timed Value.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param type sub type.
     * @param value Timed Value, sent as 4 bytes.
     */
    public TimedValueCommand(IBluetoothResultCallback callback, int type, int value) {
        super(callback, (byte) 19);
        // One byte for type, then value in four bytes.
        byte[] data = new byte[1 + 4];
        data[0] = (byte) type;
        // All 32 bits of value are sent, so negative values go out as they are.
        byte[] time = BluetoothUtils.intToBytes(value, 4);
        System.arraycopy(time, 0, data, 1, time.length);
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 19);
    }
}
