package com.zenbeza.hw.devicetype.pojo;

public class W002B  extends BaseDeviceProduct {
	
	/**
	 * Same flags as D001D: the drink, long-sitting and alarm reminders are shown, the photo,
	 * light, kept, power and sleep views are hidden, and updateFirewareWay and bindDeviceWay are
	 * both 1.
	 */
	public W002B() {
		super();
        this.canShowDrinkRemindView = VISIBLE;  //喝水提醒
        this.canShowLongSittingRemindView = VISIBLE;//久坐提醒
        this.canShowAlarmRemindView = VISIBLE;//闹钟提醒
        this.canShowTakePhotoView = INVISIBLE;//拍照
        this.canShowLightView = INVISIBLE;//夜光
        this.canShowKeptView = INVISIBLE;//防丢
        this.canShowPowerView = INVISIBLE;
        this.canShowSleepModule=INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}

}
