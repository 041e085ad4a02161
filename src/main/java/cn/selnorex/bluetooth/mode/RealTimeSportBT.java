/*
 * Plain record of one sport session: an index, start and end timestamps, step, calorie and
 * distance totals, the session time and the average heart rate, with toString for logging.
 */
package cn.selnorex.bluetooth.mode;

public class RealTimeSportBT {
    public int index;
    public long startTimeStamp;
    public int step;
    public int calories;
    public int distance;
    public int sportTime;
    public int heartRateAvg;
    public long endTimeStamp;

    /**
     * Every value is stored as given, with no range checks and no unit conversion.
     */
    public RealTimeSportBT(int index, long startTimeStamp, int step, int calories, int distance, int sportTime, int heartRateAvg, long endTimeStamp) {
        this.index = index;
        this.startTimeStamp = startTimeStamp;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.sportTime = sportTime;
        this.heartRateAvg = heartRateAvg;
        this.endTimeStamp = endTimeStamp;
    }

    @Override
    public String toString() {
        return "SportBT{" +
                "index=" + index +
                ", startTimeStamp=" + startTimeStamp +
                ", step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", sportTime=" + sportTime +
                ", heartRateAvg=" + heartRateAvg +
                ", endTimeStamp=" + endTimeStamp +
                '}';
    }
}
