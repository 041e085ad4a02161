/*
 * Builds the frame that sets the movement's clock from hour, minute, second, milliseconds and day.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Sets the movement's own clock (command 0xBA, action 0x71): hour, minute, second,
 * milliseconds (two bytes), day (two bytes).
 */
public class MachineTiming extends BaseCommand {
    public MachineTiming(IBluetoothResultCallback callback, int len, int h, int m, int s, int ms, int day) {
        super(callback, (byte) 0xba, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        byte[] msBytes = BluetoothUtils.intToBytes(ms, 2);
        byte[] dayBytes = BluetoothUtils.intToBytes(day, 2);
        // The array holds len bytes, but seven are written, so len must be at least 7 or the
        // writes throw ArrayIndexOutOfBoundsException; any bytes past the seventh stay 0.
        byte[] bytes = new byte[len];
        // h, m and s are each cast to one byte, so only their low eight bits are sent.
        bytes[0] = (byte) h;
        bytes[1] = (byte) m;
        bytes[2] = (byte) s;
        bytes[3] = msBytes[0];
        bytes[4] = msBytes[1];
        bytes[5] = dayBytes[0];
        bytes[6] = dayBytes[1];
        // The length field comes from len, and it matches the content only because the array was
        // sized to len.
        super.setLength(lenBytes);
        super.setContent(bytes);
    }
}
