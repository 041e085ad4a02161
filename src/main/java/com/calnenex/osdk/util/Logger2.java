/*
 * Logs an exception to logcat at error level, with its stack trace.
 */
package com.calnenex.osdk.util;

import android.util.Log;

/**
 * 控制台日志
 */
public final class Logger2 {

	public static void error(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
