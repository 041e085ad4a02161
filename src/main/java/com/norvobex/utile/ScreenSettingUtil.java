package com.norvobex.utile;

import android.content.Context;
import android.provider.Settings;

/**
 * The system display settings the chat screens read.
 */
public class ScreenSettingUtil {

	/** The system screen brightness, 0 to 255 (255 when the setting cannot be read). */
	public static int getScreenBrightness(Context context) {
		try {
			// The exception is thrown only when the setting is missing. The fallback then assumes
			// full brightness.
			return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 255;
		}
	}
}
