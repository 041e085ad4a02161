package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Interval of a timed event (command 35), e.g. the drink-water reminder: action 112 queries one
 * event type, 113 sets (type, seconds). The reply is (type, seconds).
 */
public class EventTimeInterval extends BaseCommand {

    public EventTimeInterval(IBluetoothResultCallback callback, int length, int type) {
        super(callback, (byte) 35, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(type, length));
    }

    /**
     * seconds is a single byte, so intervals above 255 cannot be sent this way.
     */
    public EventTimeInterval(IBluetoothResultCallback callback, int length, byte type, byte seconds) {
        super(callback, (byte) 35, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{type, seconds});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        if (messageLength != 2) return -1;
        // Only the seconds are kept, as 0 to 255. The echoed type in byte 0 is dropped, so the
        // caller has to know which type it asked for.
        model.eventTimeInterval = message[1] & 0xff;
        return 0;
    }
}
