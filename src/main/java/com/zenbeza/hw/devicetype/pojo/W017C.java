/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, matching the W007
 * group.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W017C extends BaseDeviceProduct {

	public W017C() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
