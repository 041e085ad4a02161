/*
 * Builds a 0xd0/0x80 data frame that is sent without waiting for a response, with content made of
 * the type byte followed by the data.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class DataCommand extends BaseCommand {

    public DataCommand(int len, byte type, byte[] data) {
        super(null, (byte) 0xd0, (byte) 0x80);
        // len fills the length field on its own terms. For example, a type byte plus 4 data bytes
        // always gives 5 content bytes, whatever len says.
        byte[] nBytes = BluetoothUtils.intToBytes(len, 2);
        byte[] bytes = new byte[data != null && data.length > 0 ? data.length + 1 : 1];
        bytes[0] = type;
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, bytes, 1, data.length);
        }
        super.setNeedResponse(false);
        super.setResponseMode(1);
        super.setLength(nBytes);
        super.setContent(bytes);
    }
}
