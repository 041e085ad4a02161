/*
 * After setAllModueInVisibleExceptStep(), turns back on only the sleep module and the call remind
 * and power views, and sets updateFirewareWay to 4.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W006F extends BaseDeviceProduct {

	public W006F() {
		setAllModueInVisibleExceptStep();
		this.canShowSleepModule = VISIBLE;
		this.canShowCallRemindView = VISIBLE;
		this.canShowPowerView=VISIBLE;
		this.updateFirewareWay=4;

	}
	
	
}
