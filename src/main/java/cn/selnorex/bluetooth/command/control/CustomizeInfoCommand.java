/*
 * Builds the two 0xda commands and reads their reply into the shared bluetoothVar. The 0x70 form
 * sends a one-byte table number. The 0x71 form sends a buffer that starts with a selector byte
 * followed by the data. Both forms put nVal into the length field as two bytes.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class CustomizeInfoCommand extends BaseCommand {
    //自定义设置
    public CustomizeInfoCommand(IBluetoothResultCallback iBluetoothResultCallback, int nVal, int tableNum) {
        super(iBluetoothResultCallback, (byte)0xda, (byte) 0x70);
        byte[] nBytes = BluetoothUtils.intToBytes(nVal, 2);
        byte[] tableNumBytes = BluetoothUtils.intToBytes(tableNum, 1);
        super.setLength(nBytes);
        super.setContent(tableNumBytes);
    }

    //自定义发送
    public CustomizeInfoCommand(IBluetoothResultCallback iBluetoothResultCallback, int nVal, byte selectType, byte[] data) {
        super(iBluetoothResultCallback, (byte)0xda, (byte) 0x71);
        byte[] nBytes = BluetoothUtils.intToBytes(nVal, 2);
        // The buffer has exactly nVal bytes, so nVal must be at least 1 for selectType and at
        // least data.length + 1 for the copy at offset 1; otherwise an index exception is thrown.
        byte[] bytes = new byte[nVal];
        bytes[0] = selectType;
        if (data.length > 0) {
            System.arraycopy(data, 0, bytes, 1, data.length);
        }
        super.setLength(nBytes);
        super.setContent(bytes);
    }

    @Override
    public int parseResponse(int len, byte[] contents) {
        if (this.bluetoothVar == null) {
            return -4;
        }
        int errCode = 0;
        if (len > 0) {
            // Byte 0 is read unsigned as the count, so 0xff gives 255 rather than -1.
            this.bluetoothVar.customizeCount = 0xff & contents[0];
            // The remaining bytes are read as two-byte values only when they pair up evenly. For
            // example, len 5 gives count 2, read from bytes 1..2 and 3..4. An odd remainder leaves
            // customizeCRC as it was.
            if (len > 1 && (len - 1) % 2 == 0) {
                int count = (len - 1) / 2;
                this.bluetoothVar.customizeCRC = new int[count];
                for (int i = 0; i < count; i++) {
                    this.bluetoothVar.customizeCRC[i] = (int) BluetoothUtils.bytesToLong(contents, i * 2 + 1, i * 2 + 2);
                }
            }
        } else {
            // A null bluetoothVar returns -4 before this point; an empty reply gives -1.
            errCode = -1;
        }
        return errCode;
    }
}
