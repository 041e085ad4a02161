/*
 * Writes each message to logcat at once and also to an in-memory buffer. flush appends that buffer
 * to osdk.log in the root's log directory and then empties it. append and flush lock the same
 * class, so lines logged during a flush wait for it to finish.
 */
package com.calnenex.osdk.util;

import android.util.Log;

import com.calnenex.osdk.StorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录过程日志：同时写入 logcat，并缓存到 flush 时追加到 根目录/log/osdk.log
 */
public final class FileLogger {

	private static final StringBuffer pending = new StringBuffer();

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
		append("I", tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
		append("D", tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
		append("E", tag, msg);
	}

	public static synchronized void flush() {
		String root = StorageConfig.getRootPath();
		// Before initialization, or with nothing pending, the lines stay buffered.
		if (root == null || pending.length() == 0) {
			return;
		}
		File dir = new File(root, "log");
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		Writer writer = null;
		try {
			// The file is opened in append mode, so earlier log contents are kept.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "osdk.log"), true), "UTF-8");
			writer.write(pending.toString());
			// The buffer is cleared only after a successful write, so a failed write leaves the
			// lines for the next flush.
			pending.setLength(0);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static synchronized void append(String level, String tag, String msg) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
		pending.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(msg).append('\n');
	}
}
