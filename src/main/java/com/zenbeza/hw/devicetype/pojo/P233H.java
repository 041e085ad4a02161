package com.zenbeza.hw.devicetype.pojo;

public class P233H extends BaseDeviceProduct {

    /**
     * Matches P033K's flags, showing the reminders, kept, pay and charge, hiding find-device and
     * light, and setting bindDeviceWay 1. It adds a visible canSupportWinxinJieRu flag, and
     * updateFirewareWay keeps its base default.
     */
    public P233H() {
        super();
        this.canShowDrinkRemindView = VISIBLE;
        this.canShowQQWeiXinRemind = VISIBLE;
        this.canShowSmsRemindView = VISIBLE;
        this.canShowCallRemindView = VISIBLE;
        this.canShowLongSittingRemindView = VISIBLE;
        this.canShowAlarmRemindView = VISIBLE;
        this.canShowFindDeviceView = INVISIBLE;
        this.canSupportWinxinJieRu=VISIBLE;//微信接入
        this.canShowKeptView = VISIBLE;
        this.canShowLightView = INVISIBLE;
        this.bindDeviceWay = 1;
        this.canPay = VISIBLE;
        this.canCharge = VISIBLE;
    }
}
