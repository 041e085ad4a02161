package com.zenbeza.hw.bleservice.util;

import android.util.Log;

/**
 * Log switch of the bracelet SDK: nothing is logged until openLog is called
 * (ZenbezaSDK.setDebugMode).
 */
public class Debug {
	public static final String TAG = "ZenbezaBle";
	/**
	 * Off by default.
	 */
	private static boolean isOpen = false;

	public static void openLog() {
		isOpen = true;
	}

	public static void closeLog() {
		isOpen = false;
	}

	public static boolean isOpen() {
		return isOpen;
	}

	public static void logBle(String msg) {
		if (isOpen) {
			// String.valueOf logs a null message as "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void logBleByTag(String tag, String msg) {
		if (isOpen) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
