/*
 * Queries the device clock with id byte 4 and action byte 112, or sets it with action byte 113
 * along with five one-byte extra values. A seven-byte reply is decoded into model.dateTime by
 * BluetoothUtils.bytesToDateTime.
 */
package cn.selnorex.bluetooth.request.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

public class DeviceTimeRequest extends BaseCommand {
    public DeviceTimeRequest(IBluetoothResultCallback callback, int dataLength, int cmdType) {
        super(callback, (byte) 4, (byte) 112);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        byte[] resultData = BluetoothUtils.intToBytes(cmdType, dataLength);

        BleLog.log(TAG, "查询 : 准备获取设备时间...");
        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    public DeviceTimeRequest(IBluetoothResultCallback callback, int dataLength, int year, int month, int day, int hour, int minute, int second,
                             int low, int high, int weight, int step, int cal) {
        super(callback, (byte) 4, (byte) 113);
        byte[] lBytes = BluetoothUtils.intToBytes(dataLength, 2);
        // The content is sized by dataLength but always filled at offsets 0 through 11, so
        // dataLength must be at least 12; any bytes beyond offset 11 stay zero.
        byte[] resultData = new byte[dataLength];

        // The year takes two bytes and every other value takes one. This gives the layout year 0
        // through 1, month 2, day 3, hour 4, minute 5, second 6, low 7, high 8, weight 9, step 10,
        // cal 11.
        byte[] yearBytes = BluetoothUtils.intToBytes(year, 2);
        byte[] monthBytes = BluetoothUtils.intToBytes(month, 1);
        byte[] dayBytes = BluetoothUtils.intToBytes(day, 1);
        byte[] hourBytes = BluetoothUtils.intToBytes(hour, 1);
        byte[] minuteBytes = BluetoothUtils.intToBytes(minute, 1);
        byte[] secondBytes = BluetoothUtils.intToBytes(second, 1);
        byte[] lowBytes = BluetoothUtils.intToBytes(low, 1);
        byte[] highBytes = BluetoothUtils.intToBytes(high, 1);
        byte[] weightBytes = BluetoothUtils.intToBytes(weight, 1);
        byte[] stepBytes = BluetoothUtils.intToBytes(step, 1);
        byte[] calBytes = BluetoothUtils.intToBytes(cal, 1);

        System.arraycopy(yearBytes, 0, resultData, 0, 2);
        System.arraycopy(monthBytes, 0, resultData, 2, 1);
        System.arraycopy(dayBytes, 0, resultData, 3, 1);
        System.arraycopy(hourBytes, 0, resultData, 4, 1);
        System.arraycopy(minuteBytes, 0, resultData, 5, 1);
        System.arraycopy(secondBytes, 0, resultData, 6, 1);

        System.arraycopy(lowBytes, 0, resultData, 7, 1);
        System.arraycopy(highBytes, 0, resultData, 8, 1);
        System.arraycopy(weightBytes, 0, resultData, 9, 1);
        System.arraycopy(stepBytes, 0, resultData, 10, 1);
        System.arraycopy(calBytes, 0, resultData, 11, 1);

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;

        int intResult = 0;
        // Only a reply of exactly seven bytes is decoded, starting at offset 0; that is the same
        // byte count as the year-to-second part written by the set form. Any other length returns
        // -1 and leaves dateTime unchanged.
        if (messageLength == 7) {
            model.dateTime = BluetoothUtils.bytesToDateTime(message, 0);
            BleLog.log(TAG, "查询返回 : 设备的时间是:" + model.dateTime);
        } else {
            intResult = -1;
        }
        return intResult;
    }
}
