/*
 * Configures this device model with the same overrides as W307A: light, find-device and power
 * views hidden, updateFirewareWay 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W407C extends BaseDeviceProduct {
	public W407C() {
		super();
		canShowLightView=INVISIBLE;
		canShowFindDeviceView=INVISIBLE;
		canShowPowerView=INVISIBLE;
		updateFirewareWay=2;

	}

}
