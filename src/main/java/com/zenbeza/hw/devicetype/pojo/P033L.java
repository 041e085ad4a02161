package com.zenbeza.hw.devicetype.pojo;

public class P033L extends BaseDeviceProduct {
	
	/**
	 * Shows the call, SMS, alarm and QQWeiXin reminders plus kept, pay and charge, and hides
	 * find-device and light; drink and long-sitting keep their base values, with updateFirewareWay
	 * 0 and bindDeviceWay 1.
	 */
	public P033L() {
		super();
		this.canShowCallRemindView = VISIBLE;  //来电提醒
		this.canShowSmsRemindView = VISIBLE;  // 短信提醒
		this.canShowAlarmRemindView = VISIBLE;  //闹钟提醒
		this.canShowQQWeiXinRemind = VISIBLE;  //QQ 和微信
		this.canShowKeptView = VISIBLE;
		this.canShowFindDeviceView = INVISIBLE;//查找手机
		this.canShowLightView = INVISIBLE; // 夜光
		this.canPay =VISIBLE;
		this.canCharge = VISIBLE;
		this.bindDeviceWay = 1;
		this.updateFirewareWay = 0;
	}

}
