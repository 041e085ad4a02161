/*
 * Checks phone number, ID number and email formats with fixed regular expressions, returning false
 * for null, and masks phone numbers for display. ID numbers are checked by delegating to
 * IdCardUtil.
 */
package com.norvobex.utile;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号、邮箱格式检查
 */
public class NumberFormatCheckUtils {

	private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Eight digits starting with 5, 6, 8 or 9.
	 */
	private static final Pattern HK_PHONE = Pattern.compile("^(5|6|8|9)\\d{7}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 大陆或香港手机号 */
	public static boolean isPhoneLegal(String phone) {
		return isChinaPhoneLegal(phone) || (phone != null && HK_PHONE.matcher(phone).matches());
	}

	/** 大陆手机号：1 开头，第二位 3–9，共 11 位 */
	public static boolean isChinaPhoneLegal(String phone) {
		return phone != null && CHINA_PHONE.matcher(phone).matches();
	}

	/** 18 位身份证号（含校验位） */
	public static boolean isChinaPersonNumLegal(String id) {
		// True only when all three IdCardUtil checks pass; the error message is discarded.
		return new IdCardUtil(id).isCorrect() == 0;
	}

	public static boolean isEmailLegal(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 手机号中间四位打码：138****0001 */
	public static String replaceNumber(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first three characters and everything from index 7 on, so "13800000001"
		// becomes "138****0001". Shorter or null input is returned unchanged.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
