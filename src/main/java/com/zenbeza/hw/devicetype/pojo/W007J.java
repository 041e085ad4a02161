/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, like W007B.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007J extends BaseDeviceProduct {

	public W007J() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;
	}


}
