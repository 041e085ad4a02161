/*
 * Builds the goal query or the goal update frame and reads the queried goals back into the data
 * object. The query constructor pads type to dataLength bytes, while the setter sends type, the
 * value as two bytes and the save byte. parseResponse walks the reply in three-byte groups and
 * routes each value by its type byte.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Daily goals (command 0x50). A goal is its type (0 steps, 1 calories, 2 distance, 3 sleep,
 * 4 sport time) and a two-byte value. Action 0x70 queries all of them (type, value for each);
 * action 0x71 sets one (type, value, save flag).
 */
public class Goal extends BaseCommand {

    public Goal(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x50, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(type, dataLength));
    }

    public Goal(IBluetoothResultCallback callback, int dataLength, byte type, int value, byte save) {
        super(callback, (byte) 0x50, (byte) 0x71);
        byte[] valueBytes = BluetoothUtils.intToBytes(value, 2);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(new byte[]{type, valueBytes[0], valueBytes[1], save});
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // A reply of 0 bytes, or one that is not a multiple of three, is rejected with -1 before
        // any field changes; for example, 6 bytes give two goals and 7 bytes fail.
        if (dataLength == 0 || dataLength % 3 != 0) return -1;
        for (int i = 0; i < dataLength; i += 3) {
            // Bytes i+1 and i+2 hold the value for the type at byte i.
            int value = (int) BluetoothUtils.bytesToLong(params, i + 1, i + 2);
            switch (params[i]) {
                case 0:
                    this.data.goalStep = value;
                    break;
                case 1:
                    this.data.goalCalories = value;
                    break;
                case 2:
                    this.data.goalDistance = value;
                    break;
                case 3:
                    this.data.goalSleep = value;
                    break;
                case 4:
                    this.data.goalSportTime = value;
                    break;
                // Unknown type bytes are skipped, so the loop still reads the groups after them.
                default:
                    break;
            }
        }
        return 0;
    }
}
