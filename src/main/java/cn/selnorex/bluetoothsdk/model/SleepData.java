package cn.selnorex.bluetoothsdk.model;

/**
 * A sleep stage (type, timeStamp) while converting, then one night: minutes of light, deep and
 * awake sleep, their total, the date, and the stage list in detail.
 */
public class SleepData {
    public long timeStamp;
    public int type;
    public int light;
    public int deep;
    public int awake;
    public int awakeTime;
    public int total;
    public String date;
    public int flag;
    public String detail;

    /**
     * Per-night summary: every field starts at zero or null and is filled in afterwards.
     */
    public SleepData() {
    }

    /**
     * Stage form: only type and timeStamp are set; the minute totals stay zero.
     */
    public SleepData(int type, long timeStamp) {
        this.type = type;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "SleepData{type=" + type + ", timeStamp=" + timeStamp + ", light=" + light + ", deep=" + deep
                + ", awake=" + awake + ", awakeTime=" + awakeTime + ", total=" + total + ", date='" + date
                + "', flag=" + flag + ", detail='" + detail + "'}";
    }
}
