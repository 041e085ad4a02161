/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, like W007B.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007K extends BaseDeviceProduct {

	public W007K() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;
	}


}
