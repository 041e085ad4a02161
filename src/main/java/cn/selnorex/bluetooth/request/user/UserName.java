/*
 * Builds the user-name query and set packets and reads the name back from the watch's reply. The
 * set body is a fixed-size buffer holding the name's UTF-8 bytes followed by zeros. Parsing stops
 * at the first zero byte, so the padding is dropped.
 */
package cn.selnorex.bluetooth.request.user;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.nio.charset.Charset;

/**
 * User name shown on the watch (command 0x42): up to 16 UTF-8 bytes, zero-padded. Action 112
 * queries, 113 sets.
 */
public class UserName extends BaseCommand {

    /**
     * One charset is used both for encoding the set body and for decoding the reply.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public UserName(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 0x42, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    public UserName(IBluetoothResultCallback callback, int length, String userName) {
        super(callback, (byte) 0x42, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        // A new byte array starts all zero, which supplies the padding; a null name sends length
        // zero bytes.
        byte[] resultData = new byte[length];
        if (userName != null) {
            byte[] name = userName.getBytes(UTF8);
            // A name longer than length bytes is cut to length bytes.
            System.arraycopy(name, 0, resultData, 0, Math.min(name.length, length));
        }
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // end stops at the first zero or at messageLength, so a reply of only zeros gives an empty
        // name.
        int end = 0;
        while (end < messageLength && message[end] != 0) end++;
        model.userName = new String(message, 0, end, UTF8);
        return 0;
    }
}
