/*
 * Writes a non-negative int in Chinese numerals by splitting it into four-digit sections, each
 * followed by its section unit (none, 万 or 亿). A negative number skips the loop and gives an empty
 * string.
 */
package com.norvobex.utile;

/**
 * 阿拉伯数字转中文数字，如 12 → 十二，105 → 一百零五
 */
public class JavaNum2ChinaNum {
	private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private static final String[] UNITS = {"", "十", "百", "千"};
	private static final String[] SECTIONS = {"", "万", "亿"};

	public static String NumberToChn(int num) {
		if (num == 0) {
			return DIGITS[0];
		}
		StringBuilder out = new StringBuilder();
		int section = 0;
		boolean needZero = false;
		while (num > 0) {
			int part = num % 10000;
			if (part != 0) {
				String s = sectionToChn(part) + SECTIONS[section];
				if (needZero) {
					s = s + DIGITS[0];
				}
				out.insert(0, s);
			}
			// A nonzero section below 1000 has a gap in its thousands place, so the zero is added
			// after the next higher section. For 10005, section "五" sets this flag and the next
			// section becomes "一万零", giving "一万零五".
			needZero = part > 0 && part < 1000;
			num /= 10000;
			section++;
		}
		String r = out.toString();
		if (r.endsWith(DIGITS[0])) {
			r = r.substring(0, r.length() - 1);
		}
		// 10–19 读作 十、十一 …
		if (r.startsWith("一十")) {
			// Leading "一十" is shortened, so the 10 section reads "十" and 100000 becomes "十万".
			r = r.substring(1);
		}
		return r;
	}

	private static String sectionToChn(int part) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		// Digits are processed from the lowest up. Runs of zeros between nonzero digits give a
		// single 零, and zeros at the end are dropped. For 105: "五", then "零五", then "一百零五".
		for (int unit = 0; part > 0; unit++) {
			int d = part % 10;
			if (d == 0) {
				if (sb.length() > 0 && !zero) {
					sb.insert(0, DIGITS[0]);
					zero = true;
				}
			} else {
				sb.insert(0, DIGITS[d] + UNITS[unit]);
				zero = false;
			}
			part /= 10;
		}
		return sb.toString();
	}
}
