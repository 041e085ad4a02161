/*
 * Builds a three-value configuration command with action 0x71, using command code 0xb8 when isSet
 * is true and 0xd8 otherwise.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class ConfigCommand extends BaseCommand {
    public ConfigCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, int wuhuaON, int meirishipin, int sleepStart, boolean isSet) {
        super(iBluetoothResultCallback, isSet ? (byte) 0xb8 : (byte)0xd8, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        // len must be at least 3. Each int keeps only its low byte, and any bytes after index 2
        // stay zero.
        byte[] bytes = new byte[len];
        bytes[0] = (byte) wuhuaON;
        bytes[1] = (byte) meirishipin;
        bytes[2] = (byte) sleepStart;
        super.setLength(lenBytes);
        super.setContent(bytes);
    }
}
