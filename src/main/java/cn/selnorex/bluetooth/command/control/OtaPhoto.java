package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * One packet of a photo sent to the watch (command 0xE4, action 0x71): packet number (two
 * bytes), start id, packet count, then the image bytes.
 */
public class OtaPhoto extends BaseCommand {
    public OtaPhoto(IBluetoothResultCallback callback, int timeId, byte[] data, byte[] startId, byte[] sum) {
        super(callback, (byte) 0xe4, (byte) 0x71);
        int dataLength = data != null ? data.length : 0;
        int startLength = startId != null ? startId.length : 0;
        int sumLength = sum != null ? sum.length : 0;
        // A null startId, sum or data adds no bytes. A 2-byte start id, 2-byte count and 100 image
        // bytes give 106 content bytes.
        byte[] bytes = new byte[2 + startLength + sumLength + dataLength];
        byte[] idBytes = BluetoothUtils.intToBytes(timeId, 2);
        bytes[0] = idBytes[0];
        bytes[1] = idBytes[1];
        if (startId != null) System.arraycopy(startId, 0, bytes, 2, startLength);
        if (sum != null) System.arraycopy(sum, 0, bytes, 2 + startLength, sumLength);
        if (data != null) System.arraycopy(data, 0, bytes, 2 + startLength + sumLength, dataLength);
        // The length field is taken from the built content rather than from a caller's value.
        super.setLength(BluetoothUtils.intToBytes(bytes.length, 2));
        super.setContent(bytes);
    }
}
