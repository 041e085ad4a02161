package com.zenbeza.hw.devicetype.pojo;

public class T007H extends BaseDeviceProduct {
    /**
     * Identical to T007A: three reminders shown, light, kept and power hidden, updateFirewareWay
     * 1, and bindDeviceWay taken from the base.
     */
    public T007H() {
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
