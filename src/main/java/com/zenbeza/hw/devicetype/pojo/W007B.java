/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2. bindDeviceWay
 * stays inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007B extends BaseDeviceProduct {

	public W007B() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
