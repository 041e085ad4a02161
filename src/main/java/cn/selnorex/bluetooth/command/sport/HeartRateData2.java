package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.util.BluetoothUtils;
import cn.selnorex.bluetooth.mode.HeartRateBT;

import java.util.LinkedList;

/**
 * Heart-rate records (command 0x5B, action 0x70). One frame per record: index (two bytes, from 1), time (four bytes, seconds), average rate (one byte).
 */
public class HeartRateData2 extends BaseCommand {

    /**
     * The download counts as complete once this many records are in the list.
     */
    int expectedCount;
    /** the bytes of one record frame */
    private final int recordLength;

    public HeartRateData2(IBluetoothResultCallback callback, int dataLength, int expectedIndex, int expectedCount) {
        this(callback, (byte) 0x5B, 7, dataLength, expectedIndex, expectedCount);
    }

    /** The same records under another command whose frames are recordLength bytes long (HeartRateDataEx). */
    protected HeartRateData2(IBluetoothResultCallback callback, byte command, int recordLength, int dataLength, int expectedIndex, int expectedCount) {
        super(callback, command, (byte) 0x70);
        super.setHeader(BluetoothUtils.intToBytes(dataLength, 2));
        super.setPayload(BluetoothUtils.intToBytes(expectedIndex, dataLength));
        this.expectedCount = expectedCount;
        this.recordLength = recordLength;
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        if (this.data == null) return -4;
        // An empty reply is accepted only when no records were expected. It leaves an empty list
        // rather than null.
        if (dataLength == 0 && expectedCount == 0) {
            this.data.heartRateBTDataList = new LinkedList<HeartRateBT>();
            return 0;
        }
        // Shorter frames give -1. Only the first seven bytes are read, even when recordLength is
        // larger.
        if (dataLength < recordLength) return -1;
        int index = (int) BluetoothUtils.bytesToLong(params, 0, 1);
        long time = BluetoothUtils.bytesToLong(params, 2, 5);
        int avg = params[6] & 0xFF;
        // Index 1 starts a new download, so records left from an earlier one are dropped.
        if (this.data.heartRateBTDataList == null || index == 1) {
            this.data.heartRateBTDataList = new LinkedList<HeartRateBT>();
        }
        this.data.heartRateBTDataList.add(new HeartRateBT(index, avg, time));
        // Gives 0 once expectedCount records are stored. It gives 5 when the last index has come
        // while the list is still short (for example, index 10 of 10 with only 8 stored), and 3
        // while more frames are awaited.
        if (this.data.heartRateBTDataList.size() >= expectedCount) {
            return 0;
        }
        return index >= expectedCount ? 5 : 3;
    }
}
