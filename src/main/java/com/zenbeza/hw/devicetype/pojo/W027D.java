/*
 * After setAllModueInVisibleExceptStep(), also hides the power view and sets updateFirewareWay to
 * 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027D extends BaseDeviceProduct {

	public W027D() {
		setAllModueInVisibleExceptStep();
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=1;
	}
	
	
}
