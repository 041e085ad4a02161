/*
 * Configures this device model by hiding the long-sitting remind, light, find-device and power
 * views and setting updateFirewareWay to 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W207A extends BaseDeviceProduct {
	public W207A() {
		super();
		canShowLongSittingRemindView=INVISIBLE;
		canShowLightView=INVISIBLE;
		canShowFindDeviceView=INVISIBLE;
		canShowPowerView=INVISIBLE;
		updateFirewareWay=2;
	}
}
