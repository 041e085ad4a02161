/*
 * Hides the light, find-device and power views and sets updateFirewareWay to 2, like W007B.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007I extends BaseDeviceProduct {

	public W007I() {
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;
	}


}
