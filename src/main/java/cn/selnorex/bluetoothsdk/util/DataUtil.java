/*
 * Stateless helpers for sleep and byte data: a GMT+8 timestamp formatter, a sleep segment counter
 * over detail strings, little-endian packing and reading of integers, and a 16-bit checksum.
 */
package cn.selnorex.bluetoothsdk.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DataUtil {
	public static String formatTimestamp(long timestamp, boolean hasNoDelimiter) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf1 = new SimpleDateFormat("ZZ", Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// As in the sleep code, 10 digits or fewer means seconds. The time and the optional zone
		// suffix are always shown in GMT+8.
		timestamp = (timestamp + "").length() > 10 ? timestamp : timestamp * 1000;

		String time = sdf.format(timestamp);
		String timeZone = "";
		if (hasNoDelimiter) {
			timeZone = sdf1.format(timestamp);
		}
		return time + timeZone;
	}

	/**
	 * Entries are sorted as strings, which keeps time order when each starts with a timestamp of
	 * the same fixed width. A segment counts when LIGHT or DEEP is later followed by AWAKE or END,
	 * so BEGIN, LIGHT, AWAKE, DEEP, END gives 2.
	 */
	public static int countSleepSegments(String detail) {
		int result = 0;
		List<String> list = Arrays.asList(detail.split(","));
		Collections.sort(list);
		boolean preLight = false;
		for (String s : list) {
			if (s.contains("LIGHT") || s.contains("DEEP")) {
				preLight = true;
			}
			if ((s.contains("AWAKE") || s.contains("END")) && preLight) {
				preLight = false;
				result++;
			}
		}
		return result;
	}

	/**
	 * Little-endian: intToBytes(0x1234, 2) gives {0x34, 0x12}.
	 */
	public static byte[] intToBytes(int value ,int bytes) {

		byte[] targets = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			targets[i] = (byte)(value >> 8 * i & 0xff);
		}
		return targets;
	}

	/**
	 * Starts from 0xFFFF, folds in each byte in turn, and returns the 16-bit result low byte
	 * first.
	 */
	public static byte[] crc16(byte[] bytes) {
		byte[] sumb = new byte[2];
		int sum = 0;
		int len = bytes.length;
		int count = 0;

		sum = 0xFFFF;
		while(len -- > 0) {
			sum = (short)(sum >> 8 & 0x00FF | sum << 8)&0xFFFF;
			sum ^= (short)(bytes[count++] & 0xFF);
			sum = sum^(short)(sum & 0xFF)>>4 & 0xFFFF;
			sum = sum^((sum<<8)<<4) & 0xFFFF;
			sum = sum^(((sum & 0xFF)<<4)<<1) & 0xFFFF;
		}
		sumb[0] = (byte) (sum & 0xFF);
		sumb[1] = (byte) ((sum >> 8) & 0xFF );
		return sumb;
	}
	public static long bytesToLong(byte[] data, int offset, int len) {
		long result = 0;
		// len is the last index read, inclusive, and data[offset] is the low byte; an offset past
		// len returns -1.
		if (offset > len) {
			return -1;
		}
		for (int i = offset, shift = 0; i < len + 1; i++) {
			result += ((long) (data[i] & 0xFF)) << shift;
			shift += 8;
		}
		return result;
	}
}
