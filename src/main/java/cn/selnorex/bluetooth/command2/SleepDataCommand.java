/*
 * Queries detailed sleep records (command id 49, data byte 1) and appends each reply of id 0x13 to
 * deviceData.sleepBTDataList as a SleepBT. Each record carries a running index, a timestamp and a
 * normalised sleep type. sleepIndex is kept per instance: the first record clears the list and
 * every record raises the index. Record replies return 3, and an acknowledgement echoing 49
 * returns 0.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.LinkedList;

/**
 * Command : Query Sleep Detailed Data.<br/>
 * <br/>
 * CMD id is 49
 */
public class SleepDataCommand extends BaseCommand {

    /**
     * Counts the records this instance has stored, and 0 marks that the next record starts a new
     * list.
     */
    private int sleepIndex = 0;

    /**
     * Query Sleep Detailed Data.<br/>
     * <br/>
     * @param callback Command execution result processing interface.
     */
    public SleepDataCommand(IBluetoothResultCallback callback) {
        super(callback, (byte) 49);
        super.setData(new byte[] { (byte) 1 });
        sleepIndex = 0;
    }

    @Override
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        int errorCode = 3;

        if (deviceData == null) {
            errorCode = -4;
        } else if ((commandId == 0x01 && data[0] == 49) || commandId == 0x13) {
            // A 0x13 reply shorter than 5 bytes falls to the else branch and is judged only by
            // data[0].
            if (commandId == 0x13 && dataLength >= 5) {
                if (deviceData.sleepBTDataList == null) {
                    deviceData.sleepBTDataList = new LinkedList<SleepBT>();
                }
                if (sleepIndex == 0) {
                    deviceData.sleepBTDataList.clear();
                }

                byte sleepType = data[0];

                // The record time is taken from data[1] through data[4].
                long time = BluetoothUtils.bytesToLong(data, 1, 4);

                // Type 0x12 is stored as 0x11, so the list does not tell the two apart.
                if (sleepType == 0x12) {
                    sleepType = 0x11;
                }

                // 类型 2、3、4 统一记为 3
                if (sleepType == (byte) 0x02 || sleepType == (byte) 0x03 || sleepType == (byte) 0x04) {
                    sleepType = (byte) 0x03;
                }

                BleLog.log(TAG, "查询返回 : " + "睡眠数据(" + "索引号:" + sleepIndex + " " + "时间("
                        + time + "):"+ BluetoothUtils.formatTimestamp(time, false) + " "
                        + "类型:" + sleepType + ")");

                deviceData.sleepBTDataList.add(new SleepBT(sleepIndex, time, sleepType));

                sleepIndex++;
            } else {
                // Replies other than records return 0 when data[0] is 49, otherwise -1.
                errorCode = (data[0] == 49) ? 0 : -1;
            }
        } else {
            errorCode = 2;
        }
        return errorCode;
    }
}
