/*
 * Checks an 18-character ID number in three steps: format, then birth date, then check character.
 * Each failing step stores its message in errMsg, so getErrMsg is only meaningful after isCorrect
 * has run.
 */
package com.norvobex.utile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号校验：格式、出生日期、校验位。isCorrect 为 0 表示正确，否则 getErrMsg 给出原因。
 */
public class IdCardUtil {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	private final String idCard;
	private String errMsg = "";

	public IdCardUtil(String idCard) {
		// Trimming and upper-casing first means a lowercase final 'x' or surrounding spaces still
		// pass the format check.
		this.idCard = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ROOT);
	}

	/** 0 正确；1 长度或字符错误；2 出生日期错误；3 校验位错误 */
	public int isCorrect() {
		if (!idCard.matches("\\d{17}[0-9X]")) {
			errMsg = "身份证号应为18位";
			return 1;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
		// March.
		f.setLenient(false);
		try {
			Date birth = f.parse(idCard.substring(6, 14));
			if (birth.after(new Date())) {
				errMsg = "身份证号中的出生日期不正确";
				return 2;
			}
		} catch (ParseException e) {
			errMsg = "身份证号中的出生日期不正确";
			return 2;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight and the products are summed.
			// For example, a sum of 156 gives 156 % 11 = 2, so the last character must be
			// CHECK[2], which is 'X'.
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		if (CHECK[sum % 11] != idCard.charAt(17)) {
			errMsg = "身份证号校验位不正确";
			return 3;
		}
		errMsg = "";
		return 0;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
