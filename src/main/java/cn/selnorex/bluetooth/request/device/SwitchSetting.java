package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Function switches of the watch (command 0x30), one bit each in a four-byte mask. Action 112
 * queries the mask; action 113 sets either one switch (0x00, type, on/off) or the whole mask
 * (0x01, four mask bytes). The reply is the mask.
 */
public class SwitchSetting extends BaseCommand {

    public SwitchSetting(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x30, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * Sets one switch: sub-command 0x00, then type and on/off, three bytes in all.
     */
    public SwitchSetting(IBluetoothResultCallback callback, int length, byte type, byte onOff) {
        super(callback, (byte) 0x30, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{0x00, type, onOff});
    }

    /**
     * Sets the whole mask: sub-command 0x01, then the mask bytes as given, so a four-byte mask
     * makes five bytes. mask must not be null.
     */
    public SwitchSetting(IBluetoothResultCallback callback, int length, byte[] mask) {
        super(callback, (byte) 0x30, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        byte[] resultData = new byte[1 + mask.length];
        resultData[0] = 0x01;
        System.arraycopy(mask, 0, resultData, 1, mask.length);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Only a four-byte reply is parsed, bytes 0 to 3 combined by bytesToLong. Other lengths
        // return -1 and keep the old mask.
        if (messageLength != 4) return -1;
        model.switchSetting = BluetoothUtils.bytesToLong(message, 0, 3);
        return 0;
    }
}
