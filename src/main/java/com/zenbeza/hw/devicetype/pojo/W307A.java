/*
 * Configures this device model with the same overrides as W207C: light, find-device and power
 * views hidden, updateFirewareWay 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W307A extends BaseDeviceProduct {
	public W307A() {
		super();
		canShowLightView=INVISIBLE;
		canShowFindDeviceView=INVISIBLE;
		canShowPowerView=INVISIBLE;
		updateFirewareWay=2;
	}
}
