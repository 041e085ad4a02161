package cn.selnorex.bluetooth.command2;

import android.util.Log;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;

/**
 * Command : Query Number Of Sleep or Sport Data.<br/>
 * <br/>
 * CMD id is 48
 */
public class DataCountCommand extends BaseCommand {

    /**
     * Query Number Of Sleep or Sport Data.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     * @param dataType Data type to query (sport or sleep).
     */
    public DataCountCommand(IBluetoothResultCallback callback, int dataType) {
        super(callback, (byte) 48);
        super.setData(new byte[] { (byte) dataType });
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = -1;

        if (deviceData == null) {
            errorCode = -4;
        } else if (commandId == 18
                || commandId == 21) {
            if (dataLength > 0) {
                errorCode = 0;
                // The count is three bytes, data[0] to data[2].
                int count = (int) BluetoothUtils.bytesToLong(data, 0, 3);
                // 18 : sport data count, 21 : sleep data count
                switch (commandId) {
                    case 18:
                        deviceData.sportCount = count;
                        // A sport count returns 6 and a sleep count returns 0.
                        errorCode = 6;
                        break;
                    case 21:
                        deviceData.sleepCount = count;
                        break;
                    default:
                        errorCode = -1;
                        break;
                }
                Log.i("test28T", "条数:" + deviceData.sportCount + " " + deviceData.sleepCount);
            }
        }
        return errorCode;
    }
}
