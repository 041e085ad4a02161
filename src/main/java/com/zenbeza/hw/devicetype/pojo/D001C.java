/*
 * Overrides the base defaults so the call reminder is the only view this class shows, with the
 * reminder module and power view hidden and both ways set to 1; D101C sets identical values.
 */
package com.zenbeza.hw.devicetype.pojo;

public class D001C extends BaseDeviceProduct {
	public D001C() {
		super();
        this.canShowRemindModule = INVISIBLE;
        this.canShowDrinkRemindView = INVISIBLE;  //喝水提醒
        this.canShowLongSittingRemindView = INVISIBLE;//久坐提醒
        this.canShowAlarmRemindView = INVISIBLE;//闹钟提醒
        this.canShowTakePhotoView = INVISIBLE;//拍照
        this.canShowLightView = INVISIBLE;//夜光
        this.canShowKeptView = INVISIBLE;//防丢
        this.canShowFindDeviceView = INVISIBLE;//防丢
        this.canShowCallRemindView = VISIBLE;//来电提醒
        this.canShowSmsRemindView = INVISIBLE;//短信提醒
        this.canShowPowerView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
