/*
 * Turns date strings and millisecond timestamps into Date values and short display text, and works
 * out the weekday and whether the cached discovery data is more than a day old. getDateFromString1
 * does the parsing that compareDate1 relies on, and getTimeStr hands its parsed time to
 * getTime24Display. Every formatter is made fresh inside its method, so no SimpleDateFormat is
 * shared between threads.
 */
package com.norvobex.utile;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * One day in milliseconds; pastOneDay compares elapsed time against it.
	 */
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	/** "yyyy-MM-dd"（可带时间）→ Date；解析失败返回 null */
	public static Date getDateFromString1(String date) {
		if (date == null) {
			return null;
		}
		// Patterns are tried longest first because parse accepts a string whose tail is left over:
		// with "yyyy-MM-dd" first, "2020-01-02 10:30" would parse as midnight and lose its time.
		// With the order shown, that string fails the first pattern and matches the second.
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(date.trim());
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	/** date1 是否早于 date2；任一无法解析时为 false */
	public static boolean compareDate1(String date1, String date2) {
		Date d1 = getDateFromString1(date1);
		Date d2 = getDateFromString1(date2);
		return d1 != null && d2 != null && d1.before(d2);
	}

	/** "HH:mm" */
	public static String getTime24(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	/** 今天显示 "HH:mm"，今年显示 "MM-dd HH:mm"，更早显示 "yyyy-MM-dd HH:mm" */
	public static String getTime24Display(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String pattern;
		// The year is checked before DAY_OF_YEAR, so the same calendar day in an earlier year is
		// not shown as today.
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 毫秒时间串 → 显示用时间（同 getTime24Display）；不是数字时原样返回 */
	public static String getTimeStr(String longdate) {
		try {
			return getTime24Display(new Date(Long.parseLong(longdate)));
		} catch (NumberFormatException e) {
			// Text that is not a number, such as an already formatted date, is passed through
			// unchanged.
			return longdate;
		}
	}

	/** 今天是星期几：周一 1 … 周日 7 */
	public static int today4Week() {
		int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts SUNDAY as 1 and MONDAY as 2, so Monday 2 becomes 1, Saturday 7 becomes
		// 6, and Sunday is mapped to 7.
		return d == Calendar.SUNDAY ? 7 : d - 1;
	}

	/** 发现页缓存是否已超过一天 */
	public static boolean pastOneDay(Context context) {
		long last = SharedPreferencesUtil.getInstance(context).getExplorationUpdateTime();
		// The check is strictly greater, so exactly 24 hours after the stored time still counts as
		// fresh.
		return System.currentTimeMillis() - last > ONE_DAY;
	}
}
