/*
 * Builds the second-time-zone query and set packets and reads the watch's answer into the model's
 * timezone and cityCountry. The set body is the hour, minute and rule bytes followed by the raw
 * name bytes. Parsing joins the signed hour and unsigned minute into one signed minute count.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Second time zone (command 23): hour offset (signed), minutes, daylight rule, then the city name.
 * Action 112 queries, 113 sets. The zone is kept in minutes east of UTC.
 */
public class TimeZone2 extends BaseCommand {

    /**
     * Query form: pointData is written into length bytes by BluetoothUtils.intToBytes, and length
     * itself into two bytes.
     */
    public TimeZone2(IBluetoothResultCallback callback, int length, int pointData) {
        super(callback, (byte) 23, (byte) 112);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    public TimeZone2(IBluetoothResultCallback callback, int length, byte hour, byte minute, byte rule, byte[] name) {
        super(callback, (byte) 23, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        // Three fixed bytes plus the name; a null name gives a three-byte body.
        byte[] resultData = new byte[3 + (name != null ? name.length : 0)];
        resultData[0] = hour;
        resultData[1] = minute;
        resultData[2] = rule;
        if (name != null) {
            System.arraycopy(name, 0, resultData, 3, name.length);
        }
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // A body of exactly three bytes is accepted and yields an empty city name.
        if (messageLength < 3) return -1;
        int hour = message[0];
        int minute = message[1] & 0xff;
        // The hour's sign decides the minute's sign: hour -3 with minute 30 gives -210, and hour 5
        // with minute 45 gives 345.
        model.timezone = hour < 0 ? hour * 60 - minute : hour * 60 + minute;
        // The rule byte at index 2 is skipped, and the name is decoded with the platform default
        // charset.
        model.cityCountry = new String(message, 3, messageLength - 3);
        return 0;
    }
}
