/*
 * Hides the long-sitting reminder, light, find-device and power views and sets updateFirewareWay
 * to 2, leaving bindDeviceWay inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W007A extends BaseDeviceProduct {

	public W007A() {
		this.canShowLongSittingRemindView=INVISIBLE;
		this.canShowLightView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
