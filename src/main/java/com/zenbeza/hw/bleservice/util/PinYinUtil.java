/*
 * Scans for any char above 0x7f, builds one transliterator lazily under the class lock and reuses
 * it for all later calls, then removes spaces; null gives an empty string and any exception
 * returns the input.
 */
package com.zenbeza.hw.bleservice.util;

import android.os.Build;

/**
 * Turns a contact name into pinyin for bracelets that can only show Latin letters. Uses the
 * platform's ICU "Han-Latin" transliterator (API 29+); ASCII text passes through unchanged, and
 * on older systems the name is returned as it is.
 */
public class PinYinUtil {

	private static Object transliterator;

	public static String getPingYin(String name) {
		if (name == null) {
			return "";
		}
		boolean ascii = true;
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) > 0x7f) {
				ascii = false;
				break;
			}
		}
		if (ascii || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return name;
		}
		try {
			synchronized (PinYinUtil.class) {
				// Built once and shared; the lock stops two first calls from building it twice.
				if (transliterator == null) {
					transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
				}
			}
			String latin = ((android.icu.text.Transliterator) transliterator).transliterate(name);
			// "zhang san" -> "zhangsan", as the bracelet shows one word per name
			return latin.replace(" ", "");
		} catch (Exception e) {
			return name;
		}
	}
}
