/*
 * Works out the total byte size of a file or a whole directory tree by recursion and formats it
 * with B, KB, MB or GB units, using 1024 as the step between units.
 */
package com.norvobex.utile;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或目录大小
 */
public class FileSizeUtil {

	/** 文件或目录的总大小，如 "1.25MB"；不存在时为 "0B" */
	public static String getAutoFileOrFilesSize(String path) {
		return formatFileSize(size(new File(path)));
	}

	private static long size(File f) {
		if (!f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		// listFiles returns null for a directory that cannot be read, and such a directory counts
		// as 0 bytes.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += size(c);
			}
		}
		return total;
	}

	public static String formatFileSize(long size) {
		// "#.00" always shows two decimals, so 1536 gives "1.50KB" and 1310720 gives "1.25MB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
