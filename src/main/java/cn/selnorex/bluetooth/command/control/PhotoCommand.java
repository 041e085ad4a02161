/*
 * Builds photo commands under command code 0xe5. Action 0x70 sends a single index in len bytes.
 * Action 0x71 sends a two-byte head, a command byte and a camera-status byte, followed by a
 * length-prefixed name and id. parseResponse decodes a reply into a date string plus the name and
 * id on bluetoothVar.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class PhotoCommand extends BaseCommand {

    public PhotoCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, int typeIndex) {
        super(iBluetoothResultCallback, (byte)0xe5, (byte) 0x70);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        byte[] typeBytes = BluetoothUtils.intToBytes(typeIndex, len);
        super.setLength(lenBytes);
        super.setContent(typeBytes);
    }

    public PhotoCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, byte[] head, byte cmd, byte cameraStatus, byte[] nameBytes, byte[] idBytes) {
        super(iBluetoothResultCallback, (byte)0xe5, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        // Layout is head[0..1], cmd, status, name length, id length, name bytes, then id bytes.
        // With a 4-byte name and a 3-byte id, the id starts at offset 10 and len must be at least
        // 13. Lengths are cast to one byte each.
        byte[] bytes = new byte[len];
        System.arraycopy(head, 0, bytes, 0, 2);
        bytes[2] = cmd;
        bytes[3] = cameraStatus;
        bytes[4] = (byte) nameBytes.length;
        bytes[5] = (byte) idBytes.length;
        System.arraycopy(nameBytes, 0, bytes, 6, nameBytes.length);
        System.arraycopy(idBytes, 0, bytes, 6 + nameBytes.length, idBytes.length);
        super.setLength(lenBytes);
        super.setContent(bytes);
    }

    @Override
    public int parseResponse(int len, byte[] contents) {
        if(bluetoothVar == null) {
            return -4;
        }
        int errCode = 0;
        if (len > 0 && contents != null && contents.length >= 6) {
            // Year comes from bytes 0–1, month from byte 2 and day from byte 3. They are joined as
            // year-month-day with no zero padding.
            int year = (int) BluetoothUtils.bytesToLong(contents, 0, 1);
            int month = (int) BluetoothUtils.bytesToLong(contents, 2, 2);
            int day = (int) BluetoothUtils.bytesToLong(contents, 3, 3);
            this.bluetoothVar.photoDateTime = year + "-" + month + "-" + day;
            int nameLength = (int) BluetoothUtils.bytesToLong(contents, 4, 4);
            int idLength = (int) BluetoothUtils.bytesToLong(contents, 5, 5);
            // Lengths must fit in the bytes after the 6-byte header. For example, 10 contents
            // bytes with nameLength 3 and idLength 2 needs 5 but has only 4, so it returns -1. By
            // then the date string has already been stored.
            if (nameLength < 0 || idLength < 0 || nameLength + idLength > contents.length - 6) {
                return -1;
            }
            byte[] name = new byte[nameLength];
            byte[] id = new byte[idLength];
            System.arraycopy(contents, 6, name, 0, nameLength);
            System.arraycopy(contents, 6 + nameLength, id, 0, idLength);
            // new String(byte[]) decodes with the platform default charset.
            this.bluetoothVar.photoName = new String(name);
            this.bluetoothVar.photoID = new String(id);
        } else {
            errCode = -1;
        }

        return errCode;
    }
}
