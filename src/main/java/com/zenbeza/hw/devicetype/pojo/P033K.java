package com.zenbeza.hw.devicetype.pojo;

public class P033K extends BaseDeviceProduct {
	
	/**
	 * Shows the reminders, kept, pay and charge and hides find-device and light like P033H, but
	 * sets bindDeviceWay 1 and leaves updateFirewareWay at its base default.
	 */
	public P033K() {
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
		this.bindDeviceWay = 1;
		this.canPay =VISIBLE;
		this.canCharge = VISIBLE;
	}

}
