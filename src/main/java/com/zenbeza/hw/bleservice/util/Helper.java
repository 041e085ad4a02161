package com.zenbeza.hw.bleservice.util;

/**
 * Hex and byte helpers for the bracelet frames.
 */
public class Helper {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** "5a 0d 00 80 " style: each byte as two lower-case hex digits followed by a space. */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			// The shift sign-extends, hence the mask: 0x9a gives b >> 4 = -7, and -7 & 0x0f = 9.
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]).append(' ');
		}
		return sb.toString();
	}

	/** "5a0d0080" style: upper-case digits with no separator, as status words ("9000") are compared. */
	public static String bytesToNoSpaceHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.toUpperCase(HEX[(b >> 4) & 0x0f])).append(Character.toUpperCase(HEX[b & 0x0f]));
		}
		return sb.toString();
	}

	/** Parses a hex string (spaces allowed) into bytes; an odd trailing digit is dropped. */
	public static byte[] hexToBytesArray(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		String s = hex.replace(" ", "");
		// "0a1" gives one byte, the last digit dropped. A pair that is not hex throws
		// NumberFormatException.
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Two hex digits are 0..255 and the cast keeps the bits: "ff" gives -1.
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/**
	 * The 8-byte device id as upper-case hex pairs joined by '-'; all-zero or all-0xff ids (no id
	 * programmed) give "".
	 */
	public static String bytesToDeviceId(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		boolean allZero = true, allFf = true;
		for (byte b : bytes) {
			if (b != 0) allZero = false;
			if (b != (byte) 0xff) allFf = false;
		}
		if (allZero || allFf) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) sb.append('-');
			// {0x0a, 0xff} gives "0A-FF".
			sb.append(Character.toUpperCase(HEX[(bytes[i] >> 4) & 0x0f])).append(Character.toUpperCase(HEX[bytes[i] & 0x0f]));
		}
		return sb.toString();
	}

	/**
	 * Packs a phone number two digits per byte (BCD, high nibble first) for the call/SMS remind
	 * frame; '+' and other non-digits are dropped and an odd last digit is padded with 0xf.
	 */
	public static byte[] getNeedSendNumberByteArray(String number) {
		if (number == null) {
			return new byte[0];
		}
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.append(c);
			}
		}
		// Rounded up: 11 digits need 6 bytes, 0 digits an empty array.
		byte[] out = new byte[(digits.length() + 1) / 2];
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			if (i % 2 == 0) {
				// An even index sets the high nibble and pads the low one with 0xf, which the next
				// digit replaces: "138" gives 0x13, 0x8f.
				out[i / 2] = (byte) ((d << 4) | 0x0f);
			} else {
				out[i / 2] = (byte) ((out[i / 2] & 0xf0) | d);
			}
		}
		return out;
	}
}
