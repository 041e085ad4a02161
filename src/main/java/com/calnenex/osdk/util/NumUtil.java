/*
 * Parses decimal text to an int or long, returning 0 for null or unparseable input and logging
 * each parse failure through Logger2 under the tag "NumUtil".
 */
package com.calnenex.osdk.util;

/**
 * <p>
 * 数字工具
 * </p>
 */
public final class NumUtil {
	public static int parseIntOrZero(String str) {
		int num = 0;
		if (str != null) {
			try {
				num = Integer.valueOf(str);
			} catch (Exception e) {
				Logger2.error("NumUtil", e);
			}
		}
		return num;
	}

	public static long parseLongOrZero(String str){
		long num = 0;
		if (str != null) {
			try {
				num = Long.valueOf(str);
			} catch (Exception e) {
				Logger2.error("NumUtil", e);
			}
		}
		return num;
	}
}
