/*
 * Holds one reminder's fields as plain public ints and a content string, filled either field by
 * field after the empty constructor or all at once.
 */
package cn.selnorex.bluetooth.mode;

/**
 * One alarm / reminder as the device keeps it.
 */
public class ReminderBT {
    public int index;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int shock;
    public int cycle;
    public int enable;
    public String content;

    /**
     * Leaves every field 0 or null for callers that set them one by one.
     */
    public ReminderBT() {
    }

    public ReminderBT(int index, int type, int year, int month, int day, int hour, int min, int shock, byte cycle, int enable, String content) {
        this.index = index;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        // cycle arrives as a byte, so masking with 0xFF keeps values above 0x7F positive; 0x81
        // becomes 129, not -127.
        this.cycle = cycle & 0xFF;
        this.enable = enable;
        this.content = content;
    }

    @Override
    public String toString() {
        return "ReminderBT{index=" + index + ", type=" + type + ", " + year + "-" + month + "-" + day + " " + hour + ":" + min
                + ", shock=" + shock + ", cycle=" + cycle + ", enable=" + enable + ", content='" + content + "'}";
    }
}
