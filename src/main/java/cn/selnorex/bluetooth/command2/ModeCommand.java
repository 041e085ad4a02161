package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Command : Mode.<br/>
 * <br/>
 * CMD id is 17
 */
public class ModeCommand extends BaseCommand {

    /**
     * Mode command, data fixed to 1.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     */
    public ModeCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 17);
        // The single data byte is always 1.
        super.setData(new byte[] { 1 });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 17);
    }
}
