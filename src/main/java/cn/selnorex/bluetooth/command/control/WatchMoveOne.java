package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Moves a hand of an analog watch by a number of steps: forward or back, with or without the
 * motor discharging (command 0xB9, older watches 0xC9; action 0x71).
 */
public class WatchMoveOne extends BaseCommand {
    public WatchMoveOne(IBluetoothResultCallback callback, int len, int isIncrement, int isDischarging, int step, boolean isNew) {
        // isNew picks the command id: 0xB9 for current watches, 0xC9 for older ones.
        super(callback, isNew ? (byte) 0xb9 : (byte) 0xc9, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        byte[] stepBytes = BluetoothUtils.intToBytes(step, 2);
        // len must be at least 4, or the writes below throw. Any bytes past the fourth are sent as
        // zero.
        byte[] bytes = new byte[len];
        bytes[0] = (byte) isIncrement;
        bytes[1] = (byte) isDischarging;
        bytes[2] = stepBytes[0];
        bytes[3] = stepBytes[1];
        super.setLength(lenBytes);
        super.setContent(bytes);
    }
}
