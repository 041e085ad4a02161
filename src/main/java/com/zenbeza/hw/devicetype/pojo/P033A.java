package com.zenbeza.hw.devicetype.pojo;

/**
 * Shows only the alarm reminder and pay among its views, hiding the drink, long-sitting, light,
 * SMS and call views, with updateFirewareWay 2.
 */
public class P033A extends BaseDeviceProduct {
	public P033A() {
		super();
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canShowSmsRemindView = INVISIBLE;
		this.canShowCallRemindView = INVISIBLE;
		this.canPay = VISIBLE;
		this.updateFirewareWay = 2;
	}
}
