/*
 * Streams files into an already-open ZipOutputStream under a folder prefix, recursing into
 * directories; the caller owns the stream and closes it. An error is printed and ends the loop, so
 * any later files are skipped and the caller is not told.
 */
package com.calnenex.osdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * 文件打包
 * </p>
 */
public final class ZipUtil {

	public static void zipFiles(ZipOutputStream out, String rootDir, File... srcFiles) {
		// Each "*" becomes "/" and a trailing slash is added, so "abc" becomes "abc/" and entries
		// are named like "abc/file".
		rootDir = rootDir.replaceAll("\\*", "/");
		if (!rootDir.endsWith("/")) {
			rootDir += "/";
		}
		byte[] buf = new byte[1024];
		try {
			for (int i = 0; i < srcFiles.length; i++) {
				if (srcFiles[i].isDirectory()) {
					File[] files = srcFiles[i].listFiles();
					String fileName = srcFiles[i].getName().replaceAll("\\*", "/");
					if (!fileName.endsWith("/")) {
						fileName += "/";
					}
					// A name ending in "/" marks a directory entry in zip format, and recursion
					// adds the directory's contents beneath it.
					out.putNextEntry(new ZipEntry(rootDir + fileName));
					zipFiles(out, rootDir + fileName, files);
				} else {
					FileInputStream in = new FileInputStream(srcFiles[i]);
					out.putNextEntry(new ZipEntry(rootDir + srcFiles[i].getName()));
					int len;
					// Copies in 1024-byte chunks until read returns -1 at end of file.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
