/*
 * Hides the light, power, kept, find-device and photo views, the remind module, and the drink,
 * long-sitting and alarm reminders. Sets updateFirewareWay to 2 and leaves bindDeviceWay
 * inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002N extends BaseDeviceProduct {

	public W002N() {
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowRemindModule = INVISIBLE;
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowTakePhotoView = INVISIBLE;
		this.updateFirewareWay=2;

	}
	
	
}
