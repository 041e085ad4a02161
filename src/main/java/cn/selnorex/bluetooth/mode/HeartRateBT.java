package cn.selnorex.bluetooth.mode;

/**
 * One heart-rate record read from the device; timeStamp in seconds.
 */
public class HeartRateBT {
    public int index;
    public int avg;
    public long timeStamp;

    /**
     * avg arrives already unsigned, 0 to 255; index and timeStamp come straight from the record
     * frame.
     */
    public HeartRateBT(int index, int avg, long timeStamp) {
        this.index = index;
        this.avg = avg;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "HeartRateBT{index=" + index + ", avg=" + avg + ", timeStamp=" + timeStamp + '}';
    }
}
