package com.zenbeza.hw.devicetype.pojo;

public class T007A extends BaseDeviceProduct {
    /**
     * Shows the drink, long-sitting and alarm reminders, hides the light, kept and power views,
     * and uses updateFirewareWay 1, leaving bindDeviceWay at its base default.
     */
    public T007A() {
        super();
        this.canShowDrinkRemindView = VISIBLE;
        this.canShowLongSittingRemindView = VISIBLE;
        this.canShowAlarmRemindView = VISIBLE;
        this.canShowLightView = INVISIBLE;
        this.canShowKeptView = INVISIBLE;
        this.canShowPowerView = INVISIBLE;
        this.updateFirewareWay = 1;
    }
}
