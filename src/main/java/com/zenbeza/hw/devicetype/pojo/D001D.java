/*
 * Overrides the base defaults to show the drink, long-sitting and alarm reminders while hiding the
 * photo, light, kept, sleep and power views; both ways are 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class D001D extends BaseDeviceProduct {
	public D001D() {
		super();
        this.canShowDrinkRemindView = VISIBLE;  //喝水提醒
        this.canShowLongSittingRemindView = VISIBLE;//久坐提醒
        this.canShowAlarmRemindView = VISIBLE;//闹钟提醒
        this.canShowTakePhotoView = INVISIBLE;//拍照
        this.canShowLightView = INVISIBLE;//夜光
        this.canShowKeptView = INVISIBLE;//防丢
		this.canShowSleepModule = INVISIBLE; //睡眠监测
        this.canShowPowerView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
