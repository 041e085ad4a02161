/*
 * Queries or sets the do-not-disturb window: the query packs pointData into length bytes, the set
 * sends switch and both times in order, and a five-byte reply is unpacked into five model fields.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Do-not-disturb period (command 21): switch, start hour, start minute, end hour, end minute.
 * Action 112 queries, 113 sets.
 */
public class DoNotDisturb extends BaseCommand {

    public DoNotDisturb(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 21, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * The five bytes go out in the same order parseContent reads them back, so a reply to a query
     * can be passed straight into this constructor.
     */
    public DoNotDisturb(IBluetoothResultCallback callback, int length, byte enable, byte startHour, byte startMinute,
                        byte endHour, byte endMinute) {
        super(callback, (byte) 21, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{enable, startHour, startMinute, endHour, endMinute});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Only an exact five-byte reply is accepted; any other length returns -1 before a field is
        // written, so the model never holds part of a reply.
        if (messageLength != 5) return -1;
        // Any non-zero first byte means on, not only 1.
        model.doNotDisturbSwitch = message[0] != 0;
        model.doNotDisturbStartHour = message[1] & 0xff;
        model.doNotDisturbStartMin = message[2] & 0xff;
        model.doNotDisturbEndHour = message[3] & 0xff;
        model.doNotDisturbEndMin = message[4] & 0xff;
        return 0;
    }
}
