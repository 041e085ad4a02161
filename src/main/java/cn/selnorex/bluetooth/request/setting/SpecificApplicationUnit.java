/*
 * Queries or sets the unit of one application: the set content is the event byte, the unit byte
 * and an optional value copied after them, and the reply fills application type, unit type and
 * value in the model.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Unit of one application on the watch (command 36): application type, unit type and, when set,
 * a four-byte value (a countdown). Action 112 queries, 113 sets.
 */
public class SpecificApplicationUnit extends BaseCommand {

    public SpecificApplicationUnit(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 36, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    public SpecificApplicationUnit(IBluetoothResultCallback callback, int length, byte event, byte unit, byte[] value) {
        super(callback, (byte) 36, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        // A null value leaves just the two bytes event and unit; a four-byte value gives 2 + 4 = 6
        // content bytes.
        byte[] resultData = new byte[2 + (value != null ? value.length : 0)];
        resultData[0] = event;
        resultData[1] = unit;
        if (value != null) {
            System.arraycopy(value, 0, resultData, 2, value.length);
        }
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // At least the two type bytes are required; shorter replies return -1 before any field is
        // written.
        if (messageLength < 2) return -1;
        model.specificApplicationType = message[0] & 0xff;
        model.specificUnitType = message[1] & 0xff;
        // The value is read with readIntLe from offset 2 only when four bytes follow the type
        // bytes; a reply of 2 to 5 bytes stores 0, so 0 also stands for no value.
        model.specificApplicationValue = messageLength >= 6 ? BluetoothUtils.readIntLe(message, 2) : 0;
        return 0;
    }
}
