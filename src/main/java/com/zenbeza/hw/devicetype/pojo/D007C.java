package com.zenbeza.hw.devicetype.pojo;

/**
 * Sets the same flags as D007A: the drink, long-sitting and alarm reminders are shown, light and
 * power are hidden, and both ways are 1.
 */
public class D007C extends BaseDeviceProduct {
    public D007C() {
        super();
        this.canShowDrinkRemindView = VISIBLE;
        this.canShowLongSittingRemindView = VISIBLE;
        this.canShowAlarmRemindView = VISIBLE;
        this.canShowLightView = INVISIBLE;
        this.canShowPowerView = INVISIBLE;
        this.updateFirewareWay = 1;
        this.bindDeviceWay = 1;
    }
}
