/*
 * Sends command id 3 with one byte choosing which device information to ask for, then routes the
 * reply by its commandId into the matching deviceData field. Device type is stored as hex, watch
 * ID and hardware version as ASCII text, and software version as dotted decimal. An unrecognised
 * id is ignored and still returns 0. An empty reply returns 1, a missing deviceData returns -4,
 * and any exception while decoding returns -1.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Arrays;

/**
 * Command : Get the device information of the device.<br/>
 * <br/>
 * CMD id is 3
 */
public class DeviceInfoCommand extends BaseCommand {

    /**
     * Get the device information of the device.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param type Information type. Device type = 2; Watch ID = 4; HardwareVersion = 8; SoftVersion = 9.
     */
    public DeviceInfoCommand(IBluetoothResultCallback callback, byte type) {
        super(callback, (byte) 3);
        super.setData(new byte[] { type });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 0;

        if (deviceData == null) {
            errorCode = -4;
        } else if (dataLength > 0) {
            try {
                switch (commandId) {
                    case 2:
                        // The whole data array is converted, not only the first dataLength bytes.
                        deviceData.deviceType = BluetoothUtils.bytesToHex(data);
                        break;
                    case 4:
                        // Only the first dataLength bytes are decoded, so trailing bytes in the
                        // buffer are dropped.
                        String watchID = new String(Arrays.copyOfRange(data, 0, dataLength), "US-ASCII");
                        deviceData.watchID = watchID;
                        break;
                    case 8:
                        deviceData.hardwareVersion =
                                new String(Arrays.copyOfRange(data, 0, dataLength), "US-ASCII");
                        break;
                    case 9:
                        String version = "";
                        // Every byte of data is joined with dots and the trailing dot is then cut
                        // off; for example, bytes {1, 2, 3} give "1.2.3." and then "1.2.3".
                        for (int code : data) {
                            version += code + ".";
                        }
                        deviceData.softVersion = version.substring(0, version.length() - 1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = -1;
            }
        } else {
            errorCode = 1;
        }

        return errorCode;
    }
}
