/*
 * Configures this device model: hides the light, find-device and power views and sets
 * updateFirewareWay to 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W207C extends BaseDeviceProduct {
	public W207C() {
		super();
		canShowLightView=INVISIBLE;
		canShowFindDeviceView=INVISIBLE;
		canShowPowerView=INVISIBLE;
		updateFirewareWay=2;

	}
}
