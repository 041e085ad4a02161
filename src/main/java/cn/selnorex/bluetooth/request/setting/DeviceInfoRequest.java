/*
 * Queries device information with id byte 3 and action byte 112. Each reply is a selector byte
 * followed by an ASCII string, and the string is stored in the model field the selector picks.
 * Each reply fills one field, so several replies are needed to fill several fields.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Arrays;

public class DeviceInfoRequest extends BaseCommand {
    public DeviceInfoRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 3, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // An empty reply returns 1, not -1, and leaves the model unchanged.
        if (messageLength > 0) {
            try {
                // Byte 0 is the selector, and the string covers bytes 1 up to messageLength. A
                // 6-byte reply, for example, gives a 5-character string, and a 1-byte reply gives
                // an empty string.
                String version = new String(Arrays.copyOfRange(message, 1, messageLength), "US-ASCII");
                // Selectors 0x01 and 0x05 both store into softVersion. An unknown selector goes to
                // otherVersion rather than being rejected, so every successfully decoded reply is
                // stored somewhere.
                switch (message[0]) {
                    case 0x00:
                        model.deviceType = version;
                        break;
                    case 0x01:
                    case 0x05:
                        model.softVersion = version;
                        break;
                    case 0x02:
                        model.hardwareVersion = version;
                        break;
                    case 0x03:
                        model.commProtocol = version;
                        break;
                    case 0x04:
                        model.functionVersion = version;
                        break;
                    case 0x06:
                        model.deviceInfo = version;
                        break;
                    default:
                        model.otherVersion = version;
                        break;
                }
                // a logging failure does not change the result
                try {
                    BleLog.log(TAG, "version : " + version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while decoding returns -1. The target field keeps its previous value,
                // because it is assigned only after the string is built.
                intResult = -1;
            }
        } else {
            intResult = 1;
        }
        return intResult;
    }

}
