/*
 * Turns an exception's printed stack trace into a String that starts with a newline, for logging;
 * a null exception gives a fixed message instead of throwing.
 */
package com.calnenex.osdk.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Exception 信息转成String
 */
public final class ExceptionUtil {
	public static String getStackTrace(Exception e) {
		String result;
		if (e != null) {
			try {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(bao);
				e.printStackTrace(ps);
				result = "\n" + bao.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "Exception Exception Exception!";
			}
		} else {
			result = "Exception e is null!";
		}
		return result;
	}
}
