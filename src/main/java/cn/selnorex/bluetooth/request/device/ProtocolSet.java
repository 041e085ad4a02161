package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Several settings in one frame (command 0x3A), encoded by ProtocolCodec: a query (112) lists the
 * types, a set (113) carries type, length and value of each. The reply is kept raw.
 */
public class ProtocolSet extends BaseCommand {

    /**
     * isQuery picks action 112 or 113; data must already be in the matching ProtocolCodec layout.
     */
    public ProtocolSet(IBluetoothResultCallback callback, int length, boolean isQuery, byte[] data) {
        super(callback, (byte) 0x3A, isQuery ? (byte) 112 : (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(data);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Exactly messageLength bytes are copied, so extra bytes in a longer buffer never reach
        // protocolData.
        byte[] copy = new byte[messageLength];
        System.arraycopy(message, 0, copy, 0, messageLength);
        model.protocolData = copy;
        return 0;
    }
}
