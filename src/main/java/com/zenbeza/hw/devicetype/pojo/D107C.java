package com.zenbeza.hw.devicetype.pojo;

/**
 * Shows the three reminders and hides light, with both ways 1; unlike D007A, the power view keeps
 * its base default.
 */
public class D107C extends BaseDeviceProduct {
	public D107C() {
		super();
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowLongSittingRemindView = VISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
