/*
 * Hides the light view and sets updateFirewareWay and bindDeviceWay to 1. No other flag is
 * changed.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002J extends BaseDeviceProduct {

	public W002J() {
		this.canShowLightView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
