/*
 * Requests sleep records starting at expectedIndex and collects each one-record reply into the
 * data object's sleepBTDataList. The list persists across calls: it is rebuilt when it is null or
 * when a frame with index 1 arrives, and otherwise records are appended. parseResponse returns 0
 * once the list holds expectedCount records and 3 while more are awaited. It returns 5 when the
 * frame's index has reached expectedCount but the list is still short.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;
import cn.selnorex.bluetooth.mode.SleepBT;

import java.util.LinkedList;

/**
 * Sleep stage records (command 0x56, action 0x70). One frame per record: index (two bytes, from
 * 1), stage type (0 deep, 1 light, 2-4 awake, 0x10 begin, 0x11 end), time (four bytes, seconds).
 */
public class SleepData2 extends BaseCommand {

    int expectedCount;

    public SleepData2(IBluetoothResultCallback callback, int dataLength, int expectedIndex, int expectedCount) {
        super(callback, (byte) 0x56, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(expectedIndex, dataLength));
        this.expectedCount = expectedCount;
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // An empty reply counts as success only when no records were expected, and it leaves an
        // empty list.
        if (dataLength == 0 && expectedCount == 0) {
            this.data.sleepBTDataList = new LinkedList<SleepBT>();
            return 0;
        }
        if (dataLength < 7) return -1;
        int index = (int) BluetoothUtils.bytesToLong(params, 0, 1);
        byte type = params[2];
        long time = BluetoothUtils.bytesToLong(params, 3, 6);
        if (this.data.sleepBTDataList == null || index == 1) {
            this.data.sleepBTDataList = new LinkedList<SleepBT>();
        }
        this.data.sleepBTDataList.add(new SleepBT(index, time, type));
        if (this.data.sleepBTDataList.size() >= expectedCount) {
            return 0;
        }
        return index >= expectedCount ? 5 : 3;
    }
}
