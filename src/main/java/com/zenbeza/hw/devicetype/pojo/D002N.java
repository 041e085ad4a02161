/*
 * Overrides the base defaults to hide the light, power, kept, find-device and photo views, the
 * reminder module and the three reminders it names, with both ways 1. The call and SMS views keep
 * their base values.
 */
package com.zenbeza.hw.devicetype.pojo;

public class D002N extends BaseDeviceProduct {
	public D002N() {
		super();
		this.canShowLightView = INVISIBLE; //益智七彩灯
		this.canShowPowerView = INVISIBLE; //电量
        this.canShowKeptView = INVISIBLE;// 防丢
        this.canShowRemindModule = INVISIBLE; // 提醒模块
        this.canShowDrinkRemindView = INVISIBLE; // 喝水提醒
        this.canShowLongSittingRemindView = INVISIBLE; // 久坐提醒
        this.canShowAlarmRemindView = INVISIBLE;// 闹钟提醒
        this.canShowFindDeviceView = INVISIBLE;//查看防丢
		this.canShowTakePhotoView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
