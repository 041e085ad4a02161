/*
 * Same settings as W002J: the light view is hidden, and updateFirewareWay and bindDeviceWay are
 * both 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002K extends BaseDeviceProduct {

	public W002K() {
		this.canShowLightView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;

	}
	
	
}
