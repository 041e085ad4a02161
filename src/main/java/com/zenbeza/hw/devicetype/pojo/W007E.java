/*
 * Same flag set as W007B: hides the light, find-device and power views and uses updateFirewareWay
 * 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007E extends BaseDeviceProduct {

	public W007E() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
