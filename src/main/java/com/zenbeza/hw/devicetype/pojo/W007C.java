/*
 * Same flag set as W007B: light, find-device and power views hidden, and updateFirewareWay 2.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007C extends BaseDeviceProduct {

	public W007C() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
