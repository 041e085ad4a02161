/*
 * Mutable holder for one heart-rate record: index, average and timestamp. The constructor's
 * timeStamp argument fills the timestamp field, and toString prints all three.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * Heart-rate record handed to the app; timestamp in seconds.
 */
public class HeartRateData {
    public int index;
    public int avg;
    public long timestamp;

    public HeartRateData(int index, int avg, long timeStamp) {
        this.index = index;
        this.avg = avg;
        this.timestamp = timeStamp;
    }

    @Override
    public String toString() {
        return "HeartRateData{index=" + index + ", avg=" + avg + ", timestamp=" + timestamp + '}';
    }
}
