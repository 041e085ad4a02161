package com.zenbeza.hw.devicetype.pojo;

/**
 * Overrides the base defaults with exactly D001C's values: among the views set here only the call
 * reminder is shown, while the reminder module, SMS, power and the rest are hidden; both ways are
 * 1.
 */
public class D101C extends BaseDeviceProduct {
	public D101C() {
		super();
        this.canShowRemindModule = INVISIBLE;
        this.canShowDrinkRemindView = INVISIBLE;
        this.canShowLongSittingRemindView = INVISIBLE;
        this.canShowAlarmRemindView = INVISIBLE;
        this.canShowTakePhotoView = INVISIBLE;
        this.canShowLightView = INVISIBLE;
        this.canShowKeptView = INVISIBLE;
        this.canShowFindDeviceView = INVISIBLE;
        this.canShowCallRemindView = VISIBLE;
        this.canShowSmsRemindView = INVISIBLE;
        this.canShowPowerView = INVISIBLE;
		this.updateFirewareWay = 1;
		this.bindDeviceWay = 1;
	}
}
