/*
 * Computes the MD5 of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 */
package com.norvobex.utile;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Util {

	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte becomes its high nibble and then its low nibble; forDigit gives
				// lowercase letters and keeps leading zeros.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The algorithm and charset are part of every Java platform, so these exceptions are
			// turned into unchecked errors.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
