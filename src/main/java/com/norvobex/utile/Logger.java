/*
 * Writes Android error and debug log lines, adding the calling file, line and thread to each
 * message. Each public method runs the message through createMessage, which finds the caller by
 * walking the current stack trace.
 */
package com.norvobex.utile;

import android.util.Log;

public class Logger {
	private static final String TAG = "Logger";
	private static final int logLevel = 3;

	/**
	 * Skips native frames, the Thread frame from getStackTrace and every Logger frame, so the
	 * first remaining frame is the external caller. It returns, for example,
	 * "[MainActivity.java:42]", or null when no frame qualifies.
	 */
	private static String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		// first frame outside Thread and Logger is the caller
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(Logger.class.getName())) {
				continue;
			}

			return "[" + st.getFileName() + ":" + st.getLineNumber() + "]";
		}

		return null;
	}

	private static String createMessage(String msg) {
		String functionName = getFunctionName();
		String pThread = Thread.currentThread().getName();
		long iThread = Thread.currentThread().getId();
		// For example, this gives "[MainActivity.java:42]-main(1)-hello". When no caller frame is
		// found, the bare message is logged.
		return functionName == null ? msg : (functionName + "-" + pThread + "(" + iThread + ")" + "-" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, createMessage(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, createMessage(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, createMessage(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, createMessage(msg));
	}

}
