package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Command with a single-byte parameter.<br/>
 * <br/>
 * CMD id is 55
 */
public class SingleByteCommand extends BaseCommand {

    /**
     * Command with a single-byte parameter.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param onOrOff Value sent as the only data byte.
     */
    public SingleByteCommand(IBluetoothResultCallback callback, byte onOrOff) {
        // 0x37 is 55.
        super(callback, (byte) 0x37);
        // This byte is sent as given, with no check.
        super.setData(new byte[] { onOrOff });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0x37);
    }
}
