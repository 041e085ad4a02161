package com.norvobex.view.picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the pickers: today as "yyyy-MM-dd" and such a string split into year, month (1-12)
 * and day.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** The current year. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Splits "yyyy-MM-dd" into [year, month, day], month counted from 1; a string that does not
     * parse gives today.
     */
    public static List<Integer> getDateForString(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            format.setLenient(false);
            calendar.setTime(format.parse(date));
        } catch (ParseException | NullPointerException e) {
            calendar.setTime(new Date());
        }
        List<Integer> list = new ArrayList<Integer>();
        list.add(calendar.get(Calendar.YEAR));
        list.add(calendar.get(Calendar.MONTH) + 1);
        list.add(calendar.get(Calendar.DAY_OF_MONTH));
        return list;
    }

    /** Days in month (1-12) of year. */
    static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
