/*
 * Calls setAllModueInVisibleExceptStep(), then turns the sleep module and the call, SMS, alarm,
 * power, photo and find-device views back on, with bindDeviceWay 1 and updateFirewareWay 0.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W006E extends BaseDeviceProduct {

	public W006E() {
		// Runs before the assignments below, so that those assignments, not the helper, decide the
		// final values of the flags they set.
		setAllModueInVisibleExceptStep();
		this.bindDeviceWay=1;
		this.canShowSleepModule = VISIBLE;
		this.canShowCallRemindView = VISIBLE;
		this.canShowSmsRemindView = VISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowPowerView=VISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowFindDeviceView=VISIBLE;
		this.updateFirewareWay=0;

	}
	
	
}
