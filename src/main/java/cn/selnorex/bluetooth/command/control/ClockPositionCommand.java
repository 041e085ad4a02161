/*
 * Builds watch-face position commands under command code 0xef. Action 0x70 sends a single index
 * encoded into len bytes. Action 0x71 packs four two-byte positions into one payload.
 * parseResponse copies four two-byte values from a reply into the shared bluetoothVar position
 * fields.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * 表盘位置设置
 */
public class ClockPositionCommand extends BaseCommand {
    public ClockPositionCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int clockIndex) {
        super(bluetoothResultCallback, (byte)0xef, (byte) 0x70);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        // The index is encoded into exactly len bytes, so the content size matches the length
        // field.
        byte[] typeBytes = BluetoothUtils.intToBytes(clockIndex, len);
        super.setLength(lenBytes);
        super.setContent(typeBytes);
    }

    public ClockPositionCommand(IBluetoothResultCallback bluetoothResultCallback, int len, byte[] minuteCurPos, byte[] hourCurPos, byte[] minuteOffset, byte[] hourOffset) {
        super(bluetoothResultCallback, (byte)0xef, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        // Layout is minute current, hour current, minute offset and hour offset, two bytes each at
        // offsets 0, 2, 4 and 6. So len must be at least 8 and each source array at least 2 bytes,
        // or arraycopy throws.
        byte[] bytes = new byte[len];
        System.arraycopy(minuteCurPos, 0, bytes, 0, 2);
        System.arraycopy(hourCurPos, 0, bytes, 2, 2);
        System.arraycopy(minuteOffset, 0, bytes, 4, 2);
        System.arraycopy(hourOffset, 0, bytes, 6, 2);
        super.setLength(lenBytes);
        super.setContent(bytes);
    }

    @Override
    public int parseResponse(int len, byte[] contents) {
        // Returns -4 when no shared variable holder is attached.
        if(bluetoothVar == null) {
            return -4;
        }
        int errCode = 0;
        // Only len is checked. The four fields come from byte ranges 0–1, 2–3, 4–5 and 6–7. A len
        // of zero or less returns -1 and leaves the fields unchanged.
        if (len > 0) {
            this.bluetoothVar.minCurPosition = (int) BluetoothUtils.bytesToLong(contents, 0, 1);
            this.bluetoothVar.hourCurPosition = (int) BluetoothUtils.bytesToLong(contents, 2, 3);
            this.bluetoothVar.minOffsetPosition = (int) BluetoothUtils.bytesToLong(contents, 4, 5);
            this.bluetoothVar.hourOffsetPosition = (int) BluetoothUtils.bytesToLong(contents, 6, 7);
        } else {
            errCode = -1;
        }
        return errCode;
    }
}
