/*
 * Parses text with the given pattern under Chinese locale rules, returning null instead of
 * throwing when text is null or does not match.
 */
package com.norvobex.utile.weibo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按格式解析日期
 */
public class DateUtils {

	/** 解析失败或 text 为 null 时返回 null */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
