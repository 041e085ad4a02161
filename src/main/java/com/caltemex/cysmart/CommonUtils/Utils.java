/*
 * Stores and reads string and int values in one private preferences file, and each write is
 * committed synchronously before the method returns.
 */
package com.caltemex.cysmart.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update's saved state (file names, bootloader state, row reached) in one preferences file.
 */
public class Utils {
	private static final String PREFS = "CySmart";

	private static SharedPreferences sp(Context context) {
		// Going through the application context lets any Context, activity or service, reach the
		// same file.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setStringSharedPreference(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static String getStringSharedPreference(Context context, String key) {
		// A missing key reads as an empty string.
		return sp(context).getString(key, "");
	}

	public static void setIntSharedPreference(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static int getIntSharedPreference(Context context, String key) {
		// A missing key reads as 0.
		return sp(context).getInt(key, 0);
	}
}
