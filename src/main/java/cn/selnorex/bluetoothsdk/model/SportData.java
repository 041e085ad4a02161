/*
 * Mutable holder for one sport record: index, step count, calories, distance, sport time and
 * timestamp, filled by the constructor in that order. toString lists all six fields for logging.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * Sport record handed to the app; timeStamp in seconds.
 */
public class SportData {
    public int index;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    public long timeStamp;

    public SportData(int index, int step, int calories, int distance, int sportTime, long timeStamp) {
        this.index = index;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "SportData{index=" + index + ", step=" + step + ", calories=" + calories + ", distance=" + distance
                + ", sportTime=" + sportTime + ", timeStamp=" + timeStamp + '}';
    }
}
