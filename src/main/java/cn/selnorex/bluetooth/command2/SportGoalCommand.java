package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Set Sport Goal.<br/>
 * <br/>
 * CMD id is 18
 */
public class SportGoalCommand extends BaseCommand {

    /**
     * Set Sport Goal.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param type Goal type.
     * @param sportSteps Sport steps.
     * @param hour Sport time.
     * @param min Sport time.
     * @param second Sport time.
     * @param calorie Calorie goal.
     */
    public SportGoalCommand(IBluetoothResultCallback callback, int type, int sportSteps, int hour, int min,
            int second, int calorie) {
        super(callback, (byte) 18);
        // Layout: type, steps in two bytes, hour, min, second, calorie in two bytes.
        byte[] data = new byte[8];
        data[0] = (byte) type;
        // Steps and calorie must fit in 0 to 65535; hour, min and second each take one byte.
        byte[] steps = BluetoothUtils.intToBytes(sportSteps, 2);
        System.arraycopy(steps, 0, data, 1, steps.length);
        data[3] = (byte) hour;
        data[4] = (byte) min;
        data[5] = (byte) second;
        byte[] cal = BluetoothUtils.intToBytes(calorie, 2);
        System.arraycopy(cal, 0, data, 6, cal.length);
        super.setData(data);
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        // Check if the sending instructions are valid
        return parseCommonResponse(commandId, data, (byte) 18);
    }
}
