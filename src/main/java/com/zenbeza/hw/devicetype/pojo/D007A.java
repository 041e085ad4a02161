/*
 * Overrides the base defaults to show the three reminder views, hide light and power, and set both
 * updateFirewareWay and bindDeviceWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class D007A extends BaseDeviceProduct {
	public D007A() {
		super();
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowLongSittingRemindView = VISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canShowPowerView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
