package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Time surface of the watch (command 5): eight one-byte settings, in the order date format, time
 * format, battery shown, lunar date, screen format, background style, sport data shown, user name
 * shown. Action 112 queries, 113 sets all eight.
 */
public class TimeSurfaceSetting extends BaseCommand {

    /**
     * Query form (action 112): the content is pointData written in length bytes, and length also
     * fills the two-byte length field.
     */
    public TimeSurfaceSetting(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 5, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    public TimeSurfaceSetting(IBluetoothResultCallback callback, int length, byte dateFormat, byte timeFormat, byte batteryShow,
                              byte lunarFormat, byte screenFormat, byte backgroundStyle, byte sportDataShow, byte usernameFormat) {
        super(callback, (byte) 5, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        // This byte order must match the order parseContent reads back: index 0 is the date format
        // and index 7 the user name.
        super.setContentBytes(new byte[]{dateFormat, timeFormat, batteryShow, lunarFormat, screenFormat,
                backgroundStyle, sportDataShow, usernameFormat});
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // The reply must carry exactly eight bytes. Any other length returns -1 and leaves the
        // model untouched.
        if (messageLength != 8) return -1;
        // Each byte is masked, so every field reads unsigned, 0..255.
        model.dateFormat = message[0] & 0xff;
        model.timeFormat = message[1] & 0xff;
        model.batteryShow = message[2] & 0xff;
        model.lunarFormat = message[3] & 0xff;
        model.screenFormat = message[4] & 0xff;
        model.backgroundStyle = message[5] & 0xff;
        model.sportDataShow = message[6] & 0xff;
        model.usernameFormat = message[7] & 0xff;
        return 0;
    }
}
