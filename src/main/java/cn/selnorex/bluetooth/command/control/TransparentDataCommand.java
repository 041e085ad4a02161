/*
 * Wraps an already packed payload in a 0xe3 command, using action 0x70 for writes and 0x71
 * otherwise. A reply with a positive len stores its raw contents on bluetoothVar.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class TransparentDataCommand extends BaseCommand {

    public TransparentDataCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, byte[] packDatas, boolean isWriteType) {
        super(iBluetoothResultCallback, (byte)0xe3, (byte) 0x70);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        super.setLength(lenBytes);
        super.setContent(packDatas);
        // This replaces the 0x70 action set by the super constructor.
        if (!isWriteType) {
            super.setAction((byte) 0x71);
        }
    }

    @Override
    public int parseResponse(int len, byte[] contents) {
        if(bluetoothVar == null) {
            return -4;
        }
        // The result stays -1 unless len is positive. The contents array reference is assigned
        // directly, without a copy.
        int errCode = -1;
        if (len > 0) {
            this.bluetoothVar.transparentData = contents;
            errCode = 0;
        }
        return errCode;
    }
}
