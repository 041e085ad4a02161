package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Command with four single-byte parameters.<br/>
 * <br/>
 * CMD id is 54
 */
public class FourByteCommand extends BaseCommand {

    /**
     * Command with four single-byte parameters.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param type sub type.
     * @param distance level of distance.
     * @param shockNumberMotion shock number in motion.
     * @param shockNumberStatic shock number on static.
     */
    public FourByteCommand(IBluetoothResultCallback callback, int type, int distance, int shockNumberMotion,
            int shockNumberStatic) {
        // 0x36 is 54.
        super(callback, (byte) 0x36);
        byte[] data = new byte[4];
        // Each value is cut to one byte, so only 0 to 255 go out unchanged.
        data[0] = (byte) type;
        data[1] = (byte) distance;
        data[2] = (byte) shockNumberMotion;
        data[3] = (byte) shockNumberStatic;
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0x36);
    }
}
