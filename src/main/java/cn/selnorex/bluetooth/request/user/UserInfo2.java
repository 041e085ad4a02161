/*
 * Builds the user-information query and set packets and unpacks the five-byte reply into the
 * model's age, sex, height and weight.
 */
package cn.selnorex.bluetooth.request.user;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * User information (command 0x40): age, sex, height (cm), weight in tenths of a kilogram (two
 * bytes). Action 112 queries, 113 sets.
 */
public class UserInfo2 extends BaseCommand {

    public UserInfo2(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x40, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * Age, sex and height are each cast to a byte, which keeps only the low eight bits. Weight
     * comes in tenths, so 72.5 kg is passed as 725 and split into two bytes by intToBytes.
     */
    public UserInfo2(IBluetoothResultCallback callback, int length, int age, int sex, int height, int weight) {
        super(callback, (byte) 0x40, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        byte[] weightBytes = BluetoothUtils.intToBytes(weight, 2);
        super.setContentBytes(new byte[]{(byte) age, (byte) sex, (byte) height, weightBytes[0], weightBytes[1]});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Any reply other than five bytes is rejected with -1 before a field is written.
        if (messageLength != 5) return -1;
        model.age = message[0] & 0xff;
        // Sex is kept as a signed byte, while age and height are masked to 0 to 255.
        model.sex = message[1];
        model.height = message[2] & 0xff;
        // Dividing by 10f undoes the tenths: 725 read back gives 72.5.
        model.weight = BluetoothUtils.bytesToLong(message, 3, 4) / 10f;
        return 0;
    }
}
