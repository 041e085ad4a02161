package com.zenbeza.hw.devicetype.pojo;

/**
 * Same flags as P016A except bindDeviceWay, which keeps its base default: the reminders, kept, pay
 * and charge are shown, find-device and light are hidden, and updateFirewareWay is 0.
 */
public class P033H extends BaseDeviceProduct {
	public P033H() {
		super();
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowSmsRemindView = VISIBLE;
		this.canShowCallRemindView = VISIBLE;
		this.canShowLongSittingRemindView = VISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowFindDeviceView = INVISIBLE;
		this.canShowKeptView = VISIBLE;
		this.canShowLightView = INVISIBLE;
		this.canPay = VISIBLE;
		this.canCharge =VISIBLE;
		this.updateFirewareWay=0;
	}
}
