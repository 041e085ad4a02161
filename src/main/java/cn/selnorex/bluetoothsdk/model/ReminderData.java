/*
 * Mutable holder for one reminder: id and type, a calendar date and time of day, shock, cycle and
 * status values, and the text. The constructor takes the eleven values in field order.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * Alarm / reminder as the app sees it.
 */
public class ReminderData {
    public int id;
    public int type;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int shock;
    public int cycle;
    public int status;
    public String content;

    public ReminderData(int id, int type, int year, int month, int day, int hour, int min, int shock, int cycle, int status, String content) {
        this.id = id;
        this.type = type;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.shock = shock;
        this.cycle = cycle;
        this.status = status;
        this.content = content;
    }

    @Override
    public String toString() {
        // Numbers are joined without zero padding, so month 3, day 7, hour 9 and min 5 print as
        // -3-7 9:5 after the year.
        return "ReminderData{id=" + id + ", type=" + type + ", " + year + "-" + month + "-" + day + " " + hour + ":" + min
                + ", shock=" + shock + ", cycle=" + cycle + ", status=" + status + ", content='" + content + "'}";
    }
}
