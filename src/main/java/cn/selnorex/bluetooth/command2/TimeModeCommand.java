package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Setting time mode and time.<br/>
 * <br/>
 * CMD id is 162
 */
public class TimeModeCommand extends BaseCommand {

    /**
     * Setting time mode and time.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param timeMode Time mode. 1 is sent as 1, any other value as 2.
     * @param seconds Time in seconds, sent as 4 bytes.
     */
    public TimeModeCommand(IBluetoothResultCallback callback, int timeMode, int seconds) {
        super(callback, (byte) 0xA2);
        byte[] data = new byte[1 + 4];
        // Seconds go out in four bytes after the mode byte.
        byte[] time = BluetoothUtils.intToBytes(seconds, 4);
        // Any mode other than 1, including 0, is sent as 2.
        data[0] = (byte) (timeMode == 1 ? 0x01 : 0x02);
        System.arraycopy(time, 0, data, 1, time.length);
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0xA2);
    }
}
