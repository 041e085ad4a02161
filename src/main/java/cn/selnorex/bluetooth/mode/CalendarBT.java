/*
 * Holds one calendar entry for a device: a flag giving its place in a sequence of entries, a
 * millisecond timestamp split into local date and time fields, a place, text and a list of
 * reminder values. The full constructor fills the date and time fields from the timestamp, while
 * the empty one leaves every field at its default for the caller to set.
 */
package cn.selnorex.bluetooth.mode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarBT {
    /**
     * FLAG_ONLY_ONE to FLAG_LAST mark whether this entry is the only one set, or the first, a
     * middle or the last of several, as their comments say.
     */
    public static final int FLAG_ONLY_ONE = 0;  //只设置一次
    public static final int FLAG_FIRST = 1;     //第一次设置
    public static final int FLAG_MIDDLE = 2;    //中间的。。。
    public static final int FLAG_LAST = 3;      //最后一次设置
    public static final int FLAG_NONE = 4;

    public int flag;  //标志
    public long timeStamp; //时间戳
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int second;
    public String area;
    public String content;
    /**
     * Starts empty for the no-argument constructor; the full constructor replaces it with the
     * argument as given, which may be null.
     */
    public List<Integer> reminderList = new ArrayList<>(); //预约时间提醒

    public CalendarBT() {

    }

    /**
     * @param flag         {@link CalendarBT#FLAG_ONLY_ONE}
     */
    public CalendarBT(int flag, long timeStamp, String area, String content, List<Integer> reminderList) {
        // Only a positive timestamp is decoded; with 0 or a negative value, timeStamp and all six
        // date and time fields stay 0.
        if (timeStamp > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            this.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March comes back as 2 and is stored as 3, keeping
            // month in 1 to 12.
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            // HOUR_OF_DAY is the 24-hour clock in the default time zone, so 3 PM is stored as 15.
            this.hour = calendar.get(Calendar.HOUR_OF_DAY);
            this.min = calendar.get(Calendar.MINUTE);
            this.second = calendar.get(Calendar.SECOND);
            this.timeStamp = timeStamp;
        }
        this.flag = flag;
        this.area = area;
        this.content = content;
        this.reminderList = reminderList;
    }

    @Override
    public String toString() {
        String time;
        // Only the first reminder is printed; a null or empty list prints an empty value.
        if (reminderList != null && reminderList.size() > 0) {
            time = String.valueOf(reminderList.get(0));
        } else {
            time = "";
        }
        return "CalendarBT{" +
                "标志=" + flag +
                ", 时间戳=" + timeStamp +
                ", 时间=" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second +
                ", 地区='" + area + '\'' +
                ", 内容='" + content + '\'' +
                ", 预约时间提醒='" + time + '\'' +
                '}';
    }
}
