/*
 * Sends each debug or error message to logcat and, when a target file has been chosen, also
 * appends it there with a millisecond timestamp. Both static entry points share the one file field
 * under the class lock.
 */
package com.caltemex.cysmart.CommonUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the firmware update: every line goes to logcat and, once createDataLoggerFile has
 * run, to a dated file under the app's files directory (CySmart/ota_yyyyMMdd.txt).
 */
public class Logger {
	private static final String TAG = "CySmart";
	/**
	 * Stays null until createDataLoggerFile succeeds, and while it is null write skips the file,
	 * so messages reach logcat only.
	 */
	private static File dataLoggerFile;

	public static synchronized void createDataLoggerFile(Context context) {
		File dir = new File(context.getFilesDir(), "CySmart");
		// If the folder cannot be made, the field keeps its previous value, which is null on the
		// first call.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		dataLoggerFile = new File(dir, "ota_" + day + ".txt");
	}

	public static void d(String message) {
		Log.d(TAG, message);
		write(message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
		write(message);
	}

	private static synchronized void write(String message) {
		if (dataLoggerFile == null) {
			return;
		}
		try {
			// The file is opened in append mode and closed again after every message, so no handle
			// stays open between calls.
			FileWriter writer = new FileWriter(dataLoggerFile, true);
			try {
				writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// A failed write only produces a warning in logcat, and the caller never sees the
			// exception.
			Log.w(TAG, "data logger: " + e);
		}
	}
}
