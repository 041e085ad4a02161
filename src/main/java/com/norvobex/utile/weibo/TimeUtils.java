/*
 * Turns a past timestamp into a short Chinese relative label, chosen first by elapsed time and
 * then by calendar day and year in the default time zone. One shared instance is kept, and the
 * context argument is not used.
 */
package com.norvobex.utile.weibo;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态里的相对时间：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm、yyyy-MM-dd
 */
public class TimeUtils {
	private static TimeUtils instance;

	private TimeUtils() {
	}

	public static synchronized TimeUtils instance(Context context) {
		if (instance == null) {
			instance = new TimeUtils();
		}
		return instance;
	}

	public String buildTimeString(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar t = Calendar.getInstance();
		t.setTimeInMillis(time);
		Calendar n = Calendar.getInstance();
		n.setTimeInMillis(now);
		boolean sameYear = t.get(Calendar.YEAR) == n.get(Calendar.YEAR);
		// The day-of-year difference counts calendar days, not 24-hour spans: 22:00 yesterday seen
		// at 00:30 today gives days 1 and "昨天 22:00". Across New Year sameYear is false, so the
		// full date form is used.
		int days = n.get(Calendar.DAY_OF_YEAR) - t.get(Calendar.DAY_OF_YEAR);
		if (sameYear && days == 0) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		if (sameYear && days == 1) {
			return "昨天 " + format("HH:mm", time);
		}
		return format(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
