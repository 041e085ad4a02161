package com.zenbeza.hw.bleservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored state (one SharedPreferences file): the bound bracelet, what it reported
 * about itself, the transit card and when the clock was last set.
 */
public class Keeper {
	private static final String PREFS = "zenbeza_ble_keeper";

	private static final String KEY_BIND_MAC = "bind_device_mac";
	private static final String KEY_BIND_NAME = "bind_device_name";
	private static final String KEY_HAS_BIND = "user_has_bind_band";
	private static final String KEY_DEVICE_TYPE = "device_type";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_ROM_VERSION = "device_rom_version";
	private static final String KEY_PROTOCOL_VERSION = "protocol_version";
	private static final String KEY_UPDATE_WAY = "update_way";
	private static final String KEY_BIND_CARD_NO = "bind_card_no";
	private static final String KEY_CARD_BALANCE = "card_balance_";
	private static final String KEY_LAST_SET_TIME = "last_set_time";

	/** The bracelet clock is set again when the last setting is older than this. */
	public static final long AUTO_SET_TIME_INTERVAL = 24L * 60 * 60 * 1000;

	/**
	 * Every key lives in this one file; clearBindDeviceMessage depends on that.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setBindDeviceMacAddress(Context context, String mac) {
		// commit writes synchronously, so every setter blocks until the file is written.
		sp(context).edit().putString(KEY_BIND_MAC, mac).commit();
	}

	public static String getBindDeviceMacAddress(Context context) {
		// "" when no bracelet is bound; the manager treats an empty address as nothing to connect.
		return sp(context).getString(KEY_BIND_MAC, "");
	}

	public static void setBindDeviceName(Context context, String name) {
		sp(context).edit().putString(KEY_BIND_NAME, name).commit();
	}

	public static String getBindDeviceName(Context context) {
		return sp(context).getString(KEY_BIND_NAME, "");
	}

	public static void setUserHasBindBand(Context context, boolean hasBind) {
		sp(context).edit().putBoolean(KEY_HAS_BIND, hasBind).commit();
	}

	public static boolean getUserHasBindBand(Context context) {
		return sp(context).getBoolean(KEY_HAS_BIND, false);
	}

	/** Forgets the bound bracelet and what it reported; card data stays. */
	public static void clearBindDeviceMessage(Context context) {
		// The card number, card balances, ROM and protocol version and update way are kept. With
		// the last set time removed, isNeedAutoSetTime reports true on the next check.
		sp(context).edit().remove(KEY_BIND_MAC).remove(KEY_BIND_NAME).remove(KEY_HAS_BIND)
				.remove(KEY_DEVICE_TYPE).remove(KEY_DEVICE_ID).remove(KEY_LAST_SET_TIME).commit();
	}

	public static void setDeviceType(Context context, String type) {
		// Stored trimmed, and null becomes "".
		sp(context).edit().putString(KEY_DEVICE_TYPE, type == null ? "" : type.trim()).commit();
	}

	public static String getDeviceType(Context context) {
		return sp(context).getString(KEY_DEVICE_TYPE, "");
	}

	public static void setDeviceId(Context context, String deviceId) {
		sp(context).edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	public static String getDeviceId(Context context) {
		return sp(context).getString(KEY_DEVICE_ID, "");
	}

	public static void setDeviceRomVersion(Context context, String version) {
		sp(context).edit().putString(KEY_ROM_VERSION, version).commit();
	}

	public static String getDeviceRomVersion(Context context) {
		return sp(context).getString(KEY_ROM_VERSION, "");
	}

	public static void setProtocolVersion(Context context, String version) {
		sp(context).edit().putString(KEY_PROTOCOL_VERSION, version).commit();
	}

	public static String getProtocolVersion(Context context) {
		// "0" until the bracelet has reported a protocol version.
		return sp(context).getString(KEY_PROTOCOL_VERSION, "0");
	}

	/** 0: the SDK's own long-package upgrade, 1 and 2: Cypress (CySmart) bootloader upgrade. */
	public static void setKeyUpdateWay(Context context, int way) {
		sp(context).edit().putInt(KEY_UPDATE_WAY, way).commit();
	}

	public static int getKeyUpdateWay(Context context) {
		return sp(context).getInt(KEY_UPDATE_WAY, 0);
	}

	public static void setBindCardNo(Context context, String cardNo) {
		sp(context).edit().putString(KEY_BIND_CARD_NO, cardNo).commit();
	}

	public static String getBindCardNo(Context context) {
		return sp(context).getString(KEY_BIND_CARD_NO, "");
	}

	/** The last balance read from the card, kept per card number. */
	public static void setKeyCardBalance(Context context, String cardNo, String balance) {
		// One key per card, KEY_BIND_CARD_NO aside: "card_balance_" followed by the number.
		// clearBindDeviceMessage does not remove these keys.
		sp(context).edit().putString(KEY_CARD_BALANCE + cardNo, balance).commit();
	}

	public static void setKeyLastSetTime(Context context, long time) {
		sp(context).edit().putLong(KEY_LAST_SET_TIME, time).commit();
	}

	public static boolean isNeedAutoSetTime(Context context) {
		long last = sp(context).getLong(KEY_LAST_SET_TIME, 0);
		long now = System.currentTimeMillis();
		// Due when never set (0), when the phone clock is now earlier than the last setting, or
		// when more than 24 h have passed.
		return last <= 0 || now < last || now - last > AUTO_SET_TIME_INTERVAL;
	}
}
