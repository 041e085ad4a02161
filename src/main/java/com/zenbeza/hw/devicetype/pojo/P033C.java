package com.zenbeza.hw.devicetype.pojo;

/**
 * Shows alarm, pay and charge, hides the drink, long-sitting and light views, and uses
 * updateFirewareWay 0 and bindDeviceWay 1.
 */
public class P033C extends BaseDeviceProduct {
	public P033C() {
		super();
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canPay = VISIBLE;
		this.canCharge =VISIBLE;
		this.updateFirewareWay=0;
		this.bindDeviceWay=1;
	}
}
