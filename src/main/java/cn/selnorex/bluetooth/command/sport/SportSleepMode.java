/*
 * Asks the watch whether it is in sport or sleep mode and stores the single reply byte, read as
 * 0-255, in sportSleepMode.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Whether the watch is in sport or sleep mode (command 0x51, action 0x70): one byte.
 */
public class SportSleepMode extends BaseCommand {

    public SportSleepMode(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x51, (byte) 0x70);
        // The header holds dataLength in two bytes, and the payload is type padded to that many
        // bytes.
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] payload = BluetoothUtils.intToBytes(type, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = 0;
        if (this.data == null) {
            ret = -4;
        } else {
            ret = -1;
            // A reply of any length but one returns -1; a missing data object returns -4 before
            // that check.
            if (dataLength == 1) {
                this.data.sportSleepMode = params[0] & 0xFF;
                ret = 0;
            }
        }
        return ret;
    }
}
