package com.zenbeza.hw.devicetype.pojo;

import android.view.View;

/**
 * What a bracelet model offers, as View visibility values for the settings screens, plus how it
 * binds and updates. The model classes in this package (named after the type string the bracelet
 * reports) change the defaults in their constructors; an unknown type gets this class with
 * only steps shown.
 */
public class BaseDeviceProduct {
	/**
	 * Aliases of the platform constants, so every field below can be passed to View.setVisibility
	 * as it is.
	 */
	public static final int VISIBLE = View.VISIBLE;
	public static final int INVISIBLE = View.INVISIBLE;

	/**
	 * Defaults before a model's constructor changes them: sleep, reminders, calls, SMS, alarm,
	 * long sitting, find device and power are shown, and everything else is hidden.
	 */
	public int canShowSleepModule = VISIBLE;
	public int canShowHeartReateModule = INVISIBLE;
	public int canShowRemindModule = VISIBLE;
	public int canShowCallRemindView = VISIBLE;
	public int canShowSmsRemindView = VISIBLE;
	public int canShowQQWeiXinRemind = INVISIBLE;
	public int canShowTextRemind = INVISIBLE;
	public int canShowAlarmRemindView = VISIBLE;
	public int canShowDrinkRemindView = INVISIBLE;
	public int canShowLongSittingRemindView = VISIBLE;
	public int canShowFindDeviceView = VISIBLE;
	public int canShowPowerView = VISIBLE;
	public int canShowTakePhotoView = INVISIBLE;
	public int canShowKeptView = INVISIBLE;
	public int canShowLightView = INVISIBLE;
	public int canShowBloodOxygen = INVISIBLE;
	public int canShowBloodPressure = INVISIBLE;
	public int canShowThermometer = INVISIBLE;
	public int canShowFamilyNumber = INVISIBLE;
	public int canSupportWinxinJieRu = INVISIBLE;
	public int canCharge = INVISIBLE;
	public int canPay = INVISIBLE;

	/** true: the bracelet's music keys drive the phone's player (ParseDevicePushData). */
	public boolean controlPlayer = false;
	/** 1: binding waits for the user to tap the bracelet (ZenbezaSDK.requestBindDevice). */
	public int bindDeviceWay = 0;
	/** 0: the SDK's long-package upgrade, otherwise the Cypress bootloader upgrade. */
	public int updateFirewareWay = 0;

	public BaseDeviceProduct() {
	}

	/** Hides every module and view; only the step count stays. */
	public void setAllModueInVisibleExceptStep() {
		canShowSleepModule = INVISIBLE;
		canShowHeartReateModule = INVISIBLE;
		canShowRemindModule = INVISIBLE;
		canShowCallRemindView = INVISIBLE;
		canShowSmsRemindView = INVISIBLE;
		canShowQQWeiXinRemind = INVISIBLE;
		canShowTextRemind = INVISIBLE;
		canShowAlarmRemindView = INVISIBLE;
		canShowDrinkRemindView = INVISIBLE;
		canShowLongSittingRemindView = INVISIBLE;
		canShowFindDeviceView = INVISIBLE;
		canShowPowerView = INVISIBLE;
		canShowTakePhotoView = INVISIBLE;
		canShowKeptView = INVISIBLE;
		canShowLightView = INVISIBLE;
		canShowBloodOxygen = INVISIBLE;
		canShowBloodPressure = INVISIBLE;
		canShowThermometer = INVISIBLE;
		canShowFamilyNumber = INVISIBLE;
		canSupportWinxinJieRu = INVISIBLE;
		canCharge = INVISIBLE;
		canPay = INVISIBLE;
		// Also stops the bracelet's music keys from driving the phone's player.
		controlPlayer = false;
	}
}
