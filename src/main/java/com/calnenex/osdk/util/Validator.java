/*
 * Checks user input: empty strings, a 32-byte UTF-8 length limit, 11-digit phone numbers with an
 * optional +86 prefix, and email syntax by regular expression. stripCountryCode removes the same
 * prefix that isValidPhone tolerates.
 */
package com.calnenex.osdk.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 输入验证工具
 * </p>
 */
public final class Validator {
	private static String cmccName = "CMCC";
	private static String unicomName = "UNICOM";
	private static String telecomName = "TELECOM";

	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static boolean exceedsMaxLength(String str, Boolean isDebugEnabled) {
		int maxLen = 32;
		boolean isEx = false;
		if (!isEmpty(str)) {
			int num = 0;
			try {
				// Length counts UTF-8 bytes, not chars, so 11 Chinese characters (33 bytes) exceed
				// the limit while 32 ASCII letters do not.
				byte[] bytes = str.getBytes("UTF-8");
				num = bytes != null ? bytes.length : 0;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (num > maxLen) {
				if (isDebugEnabled) {
					new StringBuilder("str:").append(str).append(",num:").append(num).append(",max:").append(maxLen);
				}
				isEx = true;
			}
		}
		return isEx;
	}

	public static boolean isValidPhone(String strPhone) {
		if (strPhone == null) {
			return false;
		}
		strPhone = strPhone.trim();
		// This length check runs before the prefix is removed, so "+8613812345678" (14 chars)
		// passes here and must then be exactly 11 digits after stripping.
		if (strPhone.length() < 11) { // 判断长度
			return false;
		}
		// 去掉开头的“+”和“86”
		if (strPhone.startsWith("+")) {
			strPhone = strPhone.substring(1);
		}
		if (strPhone.startsWith("86")) {
			strPhone = strPhone.substring(2);
		}
		if (strPhone.length() != 11) {
			return false;
		}
		boolean match = true;
		for (int i = 0; i < strPhone.length(); i++) { // 判断是不是纯数字
			if (!Character.isDigit(strPhone.charAt(i))) {
				match = false;
				break;
			}
		}

		return match;
	}

	public static String stripCountryCode(String phoneNum) {
		// phoneNum must not be null, because trim is called on it directly.
		String _phone = phoneNum.trim();
		if (_phone.startsWith("+")) {
			_phone = _phone.substring(1);
		}
		if (_phone.startsWith("86")) {
			_phone = _phone.substring(2);
		}
		return _phone;
	}

	public static boolean isValidEmail(String strEmail) {
		if (strEmail == null || "".equals(strEmail))
			return false;
		else {
			String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			return m.matches();
		}
	}
}
