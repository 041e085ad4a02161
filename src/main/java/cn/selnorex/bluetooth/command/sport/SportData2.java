package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.util.BleLog;

import java.util.LinkedList;

/**
 * Sport records (command 0x54, action 0x70). The watch sends one frame per record: index (two
 * bytes, from 1), time (four bytes, seconds), steps, calories, distance (m) and sport minutes
 * (four bytes each), until the expected count has come.
 */
public class SportData2 extends BaseCommand {

    int expectedCount;

    public SportData2(IBluetoothResultCallback callback, int dataLength, int expectedIndex, int expectedCount) {
        super(callback, (byte) 0x54, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(expectedIndex, dataLength));
        this.expectedCount = expectedCount;
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // An empty reply is accepted only when nothing was expected, and it leaves an empty list.
        if (dataLength == 0 && expectedCount == 0) {
            this.data.sportBTDataList = new LinkedList<SportBT>();
            return 0;
        }
        // A frame needs 22 bytes: the index in bytes 0-1, the time in bytes 2-5, then four
        // four-byte fields starting at 6, 10, 14 and 18.
        if (dataLength < 22) return -1;
        int index = (int) BluetoothUtils.bytesToLong(params, 0, 1);
        long time = BluetoothUtils.bytesToLong(params, 2, 5);
        int step = (int) BluetoothUtils.bytesToLong(params, 6, 9);
        int calories = (int) BluetoothUtils.bytesToLong(params, 10, 13);
        int distance = (int) BluetoothUtils.bytesToLong(params, 14, 17);
        int minutes = (int) BluetoothUtils.bytesToLong(params, 18, 21);
        BleLog.log(tag, "查询返回 : 运动数据(索引值:" + index + " 步数:" + step + ")");
        // Index 1 starts a new download, so records from an earlier one are dropped.
        if (this.data.sportBTDataList == null || index == 1) {
            this.data.sportBTDataList = new LinkedList<SportBT>();
        }
        this.data.sportBTDataList.add(new SportBT(index, step, calories, distance, minutes, time));
        // Gives 0 once expectedCount records are stored, whatever their indexes.
        if (this.data.sportBTDataList.size() >= expectedCount) {
            return 0;
        }
        // the last record came but some before it are missing
        return index >= expectedCount ? 5 : 3;
    }
}
