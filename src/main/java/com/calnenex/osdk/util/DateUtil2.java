/*
 * Converts between millisecond timestamps, yyyyMMddHHmmss strings and other date patterns, and
 * counts whole days between dates. Each method builds its own SimpleDateFormat per call.
 * Exceptions are printed and swallowed, and a fallback is returned instead: an empty string,
 * Integer.MAX_VALUE or null. daysSince formats the current time in the caller's pattern and passes
 * it to daysBetween, so both dates go through the same pattern.
 */
package com.calnenex.osdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 日期工具
 * </p>
 */
public final class DateUtil2 {

	/**
	 * 格式化时间戳
	 *
	 * @param timestamp
	 *            时间戳
	 * @return yyyyMMddHHmmss格式的时间
	 */
	public static String formatTimestamp(String timestamp) {
		// Stays empty if timestamp is not a decimal long, for example "abc" or null.
		String time = "";
		try {
			Date date = new Date(Long.parseLong(timestamp));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			time = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * @param raw
	 *            yyyyMMddHHmmss格式的时间
	 * @param type
	 *            1:时间戳，2:HH-mm-ss，3:yyyy-MM-dd，4:yyyy-MM-dd HH:mm:ss，5:yyyy-MM-dd HH:mm
	 * @return 转换后的时间，失败或type不在1~5时返回空字符串
	 */
	public static String formatDate(String raw, int type) {
		// Input is first parsed to epoch milliseconds, and type 1 returns that number as text. A
		// type outside 1 to 5 leaves outSdf null, so the format call throws and the catch keeps
		// the empty result.
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			long timestamp = sdf.parse(raw).getTime();
			Date date = new Date(timestamp);
			SimpleDateFormat outSdf = null;
			if (type == 1) {
				result = String.valueOf(timestamp);
			} else {
				if (type == 2) {
					outSdf = new SimpleDateFormat("HH-mm-ss", Locale.CHINA);
				} else if (type == 3) {
					outSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				} else if (type == 4) {
					outSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				} else if (type == 5) {
					outSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
				}
				result = outSdf.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static synchronized int daysSince(String beginDateStr, String patten) {
		SimpleDateFormat sdf = new SimpleDateFormat(patten, Locale.CHINA);
		// Now is formatted in the same pattern. With "yyyyMMdd", for example, the current time is
		// cut to midnight before the difference is taken.
		String endDateStr = sdf.format(new Date());
		return daysBetween(beginDateStr, endDateStr, patten);
	}

	/**
	 * 计算两个时间差，返回的是的天数 <br>
	 *
	 * @param data1
	 *            较小的时间
	 * @param data2
	 *            较大的时间
	 * @return 天数
	 */
	private static synchronized int daysBetween(String data1, String data2, String patten) {
		int once_days = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(patten, Locale.CHINA);
			Date date1 = sdf.parse(data1);
			Date date2 = sdf.parse(data2);
			// The millisecond difference is divided by 86,400,000 and truncated toward zero, so 36
			// hours gives 1. A later data1 gives a negative count.
			once_days = (int) ((date2.getTime() - date1.getTime()) / (24 * 3600 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			// On a parse failure, callers get a day count far beyond any real span.
			once_days = Integer.MAX_VALUE;
		}
		return once_days;
	}

	/**
	 * 把字符串解析成日期类型
	 */
	public static Date parseDate(String strDate, String format) {
		// Unlike the other methods, this uses the default locale. An unparsable string returns
		// null.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
