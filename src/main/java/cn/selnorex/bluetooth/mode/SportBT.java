/*
 * Holds one sport record as public fields; SportData2 builds it from each frame and passes the
 * four-byte sport-minutes field as sportTime.
 */
package cn.selnorex.bluetooth.mode;

/**
 * One sport record read from the device; timeStamp in seconds.
 */
public class SportBT {
    public int index;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    public long timeStamp;

    /**
     * The argument order differs from the frame layout: the timestamp comes last here, though it
     * precedes the counters on the wire.
     */
    public SportBT(int index, int step, int calories, int distance, int sportTime, long timeStamp) {
        this.index = index;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "SportBT{index=" + index + ", step=" + step + ", calories=" + calories + ", distance=" + distance
                + ", sportTime=" + sportTime + ", timeStamp=" + timeStamp + '}';
    }
}
