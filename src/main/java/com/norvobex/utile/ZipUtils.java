/*
 * Extracts every entry of a zip archive into a directory, rejecting names that resolve outside it
 * and either keeping or replacing files already on disk.
 */
package com.norvobex.utile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压
 */
public class ZipUtils {

	/**
	 * 把 zipPath 解压到 destDir。
	 * @param overwrite 1：覆盖已有文件；0：跳过已有文件
	 */
	public static void unZip(String zipPath, String destDir, int overwrite) throws IOException {
		File dest = new File(destDir);
		// The trailing separator makes the prefix test exact: with dest /data/www, a path under
		// /data/www2 does not match "/data/www/".
		String destCanonical = dest.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				// 条目名不能跳出目标目录（如 "../x"）
				if (!out.getCanonicalPath().startsWith(destCanonical)) {
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Any value other than 0 counts as overwrite.
				if (out.exists() && overwrite == 0) {
					continue;
				}
				// Parent folders are created because a file entry can come before its directory
				// entry, or have none.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[8 * 1024];
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
