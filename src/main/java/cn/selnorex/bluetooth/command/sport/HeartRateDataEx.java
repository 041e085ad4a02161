package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * Heart-rate records (command 0x61, action 0x70). One frame per record: index (two bytes, from 1), time (four bytes, seconds), average, lowest and highest rate (one byte each).
 */
public class HeartRateDataEx extends HeartRateData2 {

    /**
     * Parsed by HeartRateData2, so frames must be at least nine bytes. Only the index, time and
     * average rate are read from them.
     */
    public HeartRateDataEx(IBluetoothResultCallback callback, int dataLength, int expectedIndex, int expectedCount) {
        super(callback, (byte) 0x61, 9, dataLength, expectedIndex, expectedCount);
    }
}
