/*
 * Hides the light, kept and power views and sets updateFirewareWay and bindDeviceWay to 1. Other
 * flags keep the values BaseDeviceProduct gives them.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002E extends BaseDeviceProduct {

	public W002E() {
		this.canShowLightView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
