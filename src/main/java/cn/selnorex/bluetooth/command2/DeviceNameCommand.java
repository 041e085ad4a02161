package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Command : Setting the device name.<br/>
 * <br/>
 * The length of the data should not exceed 52 bytes.<br/>
 * CMD id is 0xB2 (178)
 */
public class DeviceNameCommand extends BaseCommand {

    /**
     * Setting the device name.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param deviceName Device name. The length of the data should not exceed 52 bytes.
     */
    public DeviceNameCommand(IBluetoothResultCallback callback, String deviceName) {
        super(callback, (byte) 0xB2);
        // The buffer is always 52 bytes, zero-filled after the name.
        byte[] data = new byte[52];

        try {
            // Names over 52 UTF-8 bytes make arraycopy throw; the exception is only printed and
            // all 52 zero bytes are sent. Non-ASCII characters take several bytes each.
            byte[] deviceNameArray = deviceName.getBytes("utf-8");
            System.arraycopy(deviceNameArray, 0, data, 0, deviceNameArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0xB2);
    }
}
