package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Vibration modes (command 10). The watch keeps one mode byte per event, in the order anti-lost,
 * clock, call, missed call, SMS, social, e-mail, calendar, sedentary, low power; action 112
 * queries all ten, action 113 sets one (event index, mode).
 */
public class ShockMode extends BaseCommand {

    public ShockMode(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 10, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * Two bytes, mode first, then intelligent.
     */
    public ShockMode(IBluetoothResultCallback callback, int length, byte mode, byte intelligent) {
        super(callback, (byte) 10, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(new byte[]{mode, intelligent});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // A query reply carries all ten events. Bytes are read unsigned, byte 0 anti-lost through
        // byte 9 low power. Other lengths return -1 and change nothing.
        if (messageLength != 10) return -1;
        model.antiShock = message[0] & 0xff;
        model.clockShock = message[1] & 0xff;
        model.callShock = message[2] & 0xff;
        model.missCallShock = message[3] & 0xff;
        model.smsShock = message[4] & 0xff;
        model.socialShock = message[5] & 0xff;
        model.emailShock = message[6] & 0xff;
        model.calendarShock = message[7] & 0xff;
        model.sedentaryShock = message[8] & 0xff;
        model.lowPowerShock = message[9] & 0xff;
        return 0;
    }
}
