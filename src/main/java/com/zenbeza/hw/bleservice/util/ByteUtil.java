package com.zenbeza.hw.bleservice.util;

public class ByteUtil {

	/** Reverses the array in place (little-endian card fields to big-endian and back). */
	public static void reverse(byte[] array) {
		if (array == null) {
			return;
		}
		// Swaps from both ends toward the middle. An odd middle byte stays put, and empty or
		// one-byte arrays are unchanged.
		for (int i = 0, j = array.length - 1; i < j; i++, j--) {
			byte t = array[i];
			array[i] = array[j];
			array[j] = t;
		}
	}
}
