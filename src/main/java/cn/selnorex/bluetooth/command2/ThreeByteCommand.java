package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Command with three single-byte parameters.<br/>
 * <br/>
 * CMD id is 179
 */
public class ThreeByteCommand extends BaseCommand {

    /**
     * Command with three single-byte parameters.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param opt sub type.
     * @param offset offset.
     * @param length length.
     */
    public ThreeByteCommand(IBluetoothResultCallback callback, int opt, int offset, int length) {
        // 0xB3 is 179 as an unsigned byte.
        super(callback, (byte) 0xB3);
        // Each int is cut to its lowest byte, so 256 goes out as 0.
        super.setData(new byte[] { (byte) opt, (byte) offset, (byte) length });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0xB3);
    }
}
