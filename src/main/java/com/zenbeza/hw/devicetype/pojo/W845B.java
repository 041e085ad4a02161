/*
 * Configures this device model with the same overrides as W845A, and additionally hides the power
 * view.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W845B extends BaseDeviceProduct {
	public W845B() {
		super();
		canShowRemindModule=INVISIBLE;
		canShowTakePhotoView=INVISIBLE;
		canShowLightView=INVISIBLE;
		canShowKeptView=INVISIBLE;
		canShowCallRemindView=INVISIBLE;
		canShowSmsRemindView=INVISIBLE;
		canShowPowerView=INVISIBLE;
		updateFirewareWay=1;
	}
}
