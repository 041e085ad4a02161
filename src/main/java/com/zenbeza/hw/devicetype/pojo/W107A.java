/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, as W007B does.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W107A extends BaseDeviceProduct {

	public W107A() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
