/*
 * Queries or sets the watch language as one id byte; the reply byte is read unsigned and mapped
 * back through BluetoothUtils.idToLanguage before it is stored in the model.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Language of the watch (command 11), one byte holding the id of BluetoothUtils.languageToId;
 * action 112 queries, 113 sets.
 */
public class Language extends BaseCommand {

    public Language(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 11, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * The id is sent as given, with no mapping on the way out, unlike the reply.
     */
    public Language(IBluetoothResultCallback callback, int length, byte languageId) {
        super(callback, (byte) 11, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{languageId});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // A reply of any length but one returns -1 and leaves model.language unchanged.
        if (messageLength != 1) return -1;
        model.language = BluetoothUtils.idToLanguage(message[0] & 0xff);
        return 0;
    }
}
