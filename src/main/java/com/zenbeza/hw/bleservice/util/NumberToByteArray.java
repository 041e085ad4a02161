package com.zenbeza.hw.bleservice.util;

/**
 * Big-endian int conversions: intToBytes(5000) gives {0,0,0x13,0x88}.
 */
public class NumberToByteArray {

	public static byte[] intToBytes(int value) {
		// Each cast keeps the low 8 bits, so negative values work: -1 gives four 0xff bytes.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/** Reads up to the first four bytes big-endian; a shorter array is read as its own width. */
	public static int bytesToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length && i < 4; i++) {
			// The 0xff mask stops sign extension: {0x13, 0x88} gives 5000, and bytes past the
			// fourth are ignored.
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}
}
