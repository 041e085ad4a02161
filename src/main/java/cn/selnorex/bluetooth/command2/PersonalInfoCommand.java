package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Calendar;

/**
 * Command : Setting personal information.<br/>
 * <br/>
 * CMD id is 12 (0x0C)
 */
public class PersonalInfoCommand extends BaseCommand {

    /**
     * Setting personal information.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param sex User sex.
     * @param age User age in years, sent as the year of birth.
     * @param stature User height.
     * @param weight User weight.<br/>
     *            The unit is 0.01kg.
     */
    public PersonalInfoCommand(IBluetoothResultCallback callback, int sex, int age, int stature, int weight) {
        super(callback, (byte) 0x0C);
        byte[] msg = new byte[8];
        msg[0] = (byte) sex;
        // Age is sent as year of birth, so age 30 in 2024 gives 1994, in two bytes.
        byte[] ageArray = BluetoothUtils.intToBytes((Calendar.getInstance().get(Calendar.YEAR) - age), 2);
        System.arraycopy(ageArray, 0, msg, 1, ageArray.length);
        // Bytes 3 and 4 are always 1.
        msg[3] = (byte) 0x01;;
        msg[4] = (byte) 0x01;
        // Height takes one byte, so over 255 wraps.
        msg[5] = (byte) stature;
        // Weight is in 0.01 kg, so 65.5 kg is 6550 and must fit in two bytes.
        byte[] weightArray = BluetoothUtils.intToBytes(weight, 2);
        System.arraycopy(weightArray, 0, msg, 6, weightArray.length);
        super.setData(msg);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 0x0C);
    }
}
