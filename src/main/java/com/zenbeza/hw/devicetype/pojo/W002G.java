/*
 * Hides only the light and power views and sets both updateFirewareWay and bindDeviceWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002G extends BaseDeviceProduct {

	public W002G() {
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
