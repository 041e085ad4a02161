package cn.selnorex.bluetooth.command.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Factory: writes the watch id (command 0xFD, action 113): 'W' 'I' 'D', the id length, then the
 * ASCII id.
 */
public class WatchIdWrite extends BaseCommand {

    public WatchIdWrite(IBluetoothResultCallback callback, int dataLength, byte[] watchId) {
        super(callback, (byte) 0xFD, (byte) 113);
        // A four-byte prefix comes before the id, so a 6-byte id gives a 10-byte payload. The
        // header length is dataLength, not this array's length.
        byte[] resultData = new byte[watchId.length + 4];
        resultData[0] = 'W';
        resultData[1] = 'I';
        resultData[2] = 'D';
        resultData[3] = (byte) watchId.length;
        System.arraycopy(watchId, 0, resultData, 4, watchId.length);
        super.setLengthBytes(BluetoothUtils.intToBytes(dataLength, 2));
        super.setContentBytes(resultData);
    }
}
