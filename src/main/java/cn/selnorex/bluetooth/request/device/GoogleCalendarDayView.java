/*
 * Packs one calendar entry into a single content array: a ten-byte fixed header followed by
 * additionData copied unchanged. The length field is set from the caller's length and is not
 * derived from the array.
 */
package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * One calendar entry (command 0x37, action 113): flag, year (two bytes), month, day, hour, minute,
 * second, area size, content size, then area, content and alarm bytes.
 */
public class GoogleCalendarDayView extends BaseCommand {

    public GoogleCalendarDayView(IBluetoothResultCallback callback, int length, byte flag, int year, int month, int day,
                                 int hour, int min, int second, int areaSize, int contentSize, byte[] additionData) {
        super(callback, (byte) 0x37, (byte) 113);
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        // With 20 bytes of additionData the array is 30 bytes; null additionData leaves just the
        // ten header bytes.
        byte[] resultData = new byte[10 + (additionData != null ? additionData.length : 0)];
        byte[] yearBytes = BluetoothUtils.intToBytes(year, 2);
        resultData[0] = flag;
        resultData[1] = yearBytes[0];
        resultData[2] = yearBytes[1];
        resultData[3] = (byte) month;
        resultData[4] = (byte) day;
        resultData[5] = (byte) hour;
        resultData[6] = (byte) min;
        resultData[7] = (byte) second;
        // areaSize and contentSize each take one byte and keep only their low eight bits; for
        // example, 300 is sent as 44.
        resultData[8] = (byte) areaSize;
        resultData[9] = (byte) contentSize;
        if (additionData != null) {
            System.arraycopy(additionData, 0, resultData, 10, additionData.length);
        }
        super.setContentBytes(resultData);
    }
}
