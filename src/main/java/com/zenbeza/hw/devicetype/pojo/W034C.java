/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, as W007B does.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W034C extends BaseDeviceProduct {

	public W034C() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
