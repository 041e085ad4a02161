package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Calendar;

/**
 * Command : Query The User Information Of The Device.<br/>
 * <br/>
 * CMD id is 20
 */
public class UserInfoCommand extends BaseCommand {

    /**
     * Query The User Information Of The Device.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     */
    public UserInfoCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 20);
        super.setData(new byte[] { 1 });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = -1;

        if (deviceData == null) {
            errorCode = -4;
        } else if (commandId != (byte) 0x0B) {
            errorCode = 2;
        } else if (dataLength > 0) {
            errorCode = 0;
            deviceData.sex = data[0]; // 性别
            // Bytes 1 and 2 hold the year of birth; age is the current year minus it, so it can be
            // a year off before a birthday.
            int year = (int) BluetoothUtils.bytesToLong(data, 1, 2);
            deviceData.age = (Calendar.getInstance().get(Calendar.YEAR) - year);
            // Bytes 3 and 4 are skipped; byte 5 is height from 0 to 255.
            deviceData.height = data[5] & 0xFF;
            // Bytes 6 and 7 hold weight in units of 0.01 kg, so 6550 gives 65.5.
            deviceData.weight = BluetoothUtils.bytesToLong(data, 6, 7) / 100f;
        }

        return errorCode;
    }
}
