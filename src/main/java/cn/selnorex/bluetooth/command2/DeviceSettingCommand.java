/*
 * Builds device-settings command 52 either as a query, whose payload is the byte 0xFF, or as a
 * write, whose single payload byte packs time format, unit, date display and battery display as
 * bit flags. The constructor chosen sets queryMode, and parseResponse uses it to decide whether
 * the reply's second byte is decoded into bluetoothVar or only turned into a status.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BleLog;

/**
 * 设备配置命令
 */
public class DeviceSettingCommand extends BaseCommand {

    /**
     * True only after the query constructor; parseResponse reads it to tell whether data[1] holds
     * settings to decode.
     */
    private boolean queryMode;

    public DeviceSettingCommand(IBluetoothResultCallback iBluetoothResultCallback) {
        super(iBluetoothResultCallback, (byte) 52);
        setData(new byte[]{(byte) 0xFF});
        queryMode = true;
    }

    /**
     * 构造
     *
     * @param iBluetoothResultCallback 结果回调
     * @param timeFormat               时间格式：2 时置位
     * @param unit                     单位：1 时置位
     * @param dateFormat               日期格式：大于0时显示日期，3 和 7 另有格式位
     * @param batteryShow              电量显示：1 时置位
     */
    public DeviceSettingCommand(IBluetoothResultCallback iBluetoothResultCallback, int timeFormat, int unit,
                                int dateFormat, int batteryShow) {
        super(iBluetoothResultCallback, (byte) 52);
        BleLog.log(tag, timeFormat + ":" + unit + ":" + dateFormat + ":" + batteryShow);
        // Flags: 0x01 time format, 0x02 unit, 0x04 date shown, 0x08 or 0x10 date style, 0x20
        // battery; for example 2, 1, 3, 1 gives 0x01|0x02|0x04|0x08|0x20 = 0x2F, while a positive
        // dateFormat other than 3 or 7 sets only 0x04.
        int timeFormatBit = timeFormat == 2 ? 0x01 : 0x00;
        int unitBit = unit == 1 ? 0x02 : 0x00;
        int dateShowBit = dateFormat > 0 ? 0x04 : 0x00;
        int dateFormatBits = 0x00;
        switch (dateFormat) {
            case 3:
                dateFormatBits = 0x08;
                break;
            case 7:
                dateFormatBits = 0x10;
                break;
        }
        int batteryShowBit = batteryShow == 1 ? 0x20 : 0x00;
        BleLog.log(tag, timeFormatBit + ":" + unitBit + ":" + dateShowBit + ":" + dateFormatBits + ":" + batteryShowBit);
        setData(new byte[]{(byte) (timeFormatBit | unitBit | dateShowBit | dateFormatBits | batteryShowBit)});
        queryMode = false;
    }

    @Override
    public int parseResponse(int packageLen, byte packageType, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }
        // Anything but a type-1 reply echoing code 52 with packageLen above 1 falls through to
        // return 1.
        if (packageType == 1 && data[0] == 52 && packageLen > 1) {
            if (queryMode) {
                bluetoothVar.timeFormat = (data[1] & 0x01) > 0 ? 2 : 1;
                bluetoothVar.unit = (data[1] & 0x02) > 0 ? 1 : 0;
                if ((data[1] & 0x04) > 0) {
                    // Bits 3 and 4 give 0, 1 or 2 for dateFormat 2, 3 or 7, so 0x2F decodes back
                    // to 3; a field value of 3 matches no case and leaves dateFormat unchanged.
                    switch ((data[1] & 0x18) >> 3) {
                        case 0:
                            bluetoothVar.dateFormat = 2;
                            break;
                        case 1:
                            bluetoothVar.dateFormat = 3;
                            break;
                        case 2:
                            bluetoothVar.dateFormat = 7;
                            break;
                    }
                } else {
                    bluetoothVar.dateFormat = -1;
                }
                // Reads battery display from 0x20, the same bit the write constructor sets.
                bluetoothVar.batteryShow = (data[1] & 0x20) > 0 ? 1 : 0;
                return 0;
            } else {
                return data[1] != 0 ? 1 : 0;
            }
        }
        return 1;
    }
}
