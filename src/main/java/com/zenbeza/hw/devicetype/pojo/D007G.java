package com.zenbeza.hw.devicetype.pojo;

/**
 * Matches D007A, D007C and D007F: three reminders shown, light and power hidden, both ways 1.
 */
public class D007G extends BaseDeviceProduct {
	public D007G() {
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
