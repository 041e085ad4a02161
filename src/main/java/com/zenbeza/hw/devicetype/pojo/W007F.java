/*
 * Same flag set as W007B: hides the light, find-device and power views and sets updateFirewareWay
 * to 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007F extends BaseDeviceProduct {

	public W007F() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
