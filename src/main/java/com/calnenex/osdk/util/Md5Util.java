/*
 * Streams a file through MD5 in 8 KB blocks and returns the digest as lowercase hex.
 */
package com.calnenex.osdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件 MD5
 */
public final class Md5Util {

	/**
	 * @return 32 位小写十六进制摘要，读文件失败时为 ""
	 */
	public static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				digest.update(buf, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking keeps each byte non-negative and gives two digits per byte, so 16 bytes
				// make 32 characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable file yields an empty string rather than an exception.
			return "";
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
