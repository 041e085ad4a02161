package com.zenbeza.hw.devicetype.pojo;

/**
 * Shows every reminder view it sets, plus kept, pay and charge, and hides find-device and light,
 * with updateFirewareWay 0 and bindDeviceWay 1; P033H differs only by not setting bindDeviceWay.
 */
public class P016A extends BaseDeviceProduct {
	public P016A() {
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
        this.canPay =VISIBLE;
		this.canCharge = VISIBLE;
		this.updateFirewareWay = 0;
		this.bindDeviceWay=1;
	}
}
