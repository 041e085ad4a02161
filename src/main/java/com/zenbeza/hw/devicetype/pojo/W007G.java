/*
 * Same flag set as W007B: the light, find-device and power views are hidden, and updateFirewareWay
 * is 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007G extends BaseDeviceProduct {

	public W007G() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
