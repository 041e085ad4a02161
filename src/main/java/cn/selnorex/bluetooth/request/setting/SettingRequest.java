/*
 * Builds setting commands under 0x0E/0x71 whose payload always begins with an id byte. The three
 * constructors cover three cases: a fixed 16-byte block of three id-plus-4-byte groups followed by
 * a language byte, an id followed by arbitrary data, or an id on its own.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class SettingRequest extends BaseCommand {
    public SettingRequest(IBluetoothResultCallback callback, int dataLength, byte dataId, byte[] data, byte byteAutoFlip, byte[] dataAutoFlip, byte unit, byte[] dataUnit, byte language) {
        super(callback, (byte) 0x0E, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // Indices 0 through 15 are written, so dataLength must be at least 16, and data,
        // dataAutoFlip and dataUnit must each hold at least four bytes, or the copy throws.
        byte[] payload = new byte[dataLength];
        // The layout is: byte 0 id, 1-4 data, 5 flip id, 6-9 flip data, 10 unit id, 11-14 unit
        // data, and 15 language.
        payload[0] = dataId;
        System.arraycopy(data, 0, payload, 1, 4);
        payload[5] = byteAutoFlip;
        System.arraycopy(dataAutoFlip, 0, payload, 6, 4);
        payload[10] = unit;
        System.arraycopy(dataUnit, 0, payload, 11, 4);
        payload[15] = language;
        super.setHeader(header);
        super.setPayload(payload);

    }

    public SettingRequest(IBluetoothResultCallback callback, int dataLength, byte dataId, byte[] data) {
        super(callback, (byte) 0x0E, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // dataLength must be at least data.length + 1; any bytes beyond the copied data stay zero.
        byte[] payload = new byte[dataLength];
        payload[0] = dataId;
        System.arraycopy(data, 0, payload, 1, data.length);
        super.setHeader(header);
        super.setPayload(payload);
    }

    public SettingRequest(IBluetoothResultCallback callback, int dataLength, byte dataId) {
        super(callback, (byte) 0x0E, (byte) 0x71);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The payload is one byte whatever dataLength is, while dataLength still goes into the
        // header.
        byte[] payload = new byte[]{dataId};
        super.setHeader(header);
        super.setPayload(payload);
    }


}
