/*
 * Overrides the base defaults with the same values as C079F, hiding every view it sets except
 * heart rate, and adds a visible canSupportWinxinJieRu flag.
 */
package com.zenbeza.hw.devicetype.pojo;

public class C079H extends BaseDeviceProduct {

    public C079H(){
        // Runs first so the assignments below override the base defaults; any field not set here
        // keeps the value the base class gives it.
        super();
        this.canShowLightView = INVISIBLE;
        this.canShowTakePhotoView = INVISIBLE;
        this.canShowKeptView =INVISIBLE;
        this.canShowHeartReateModule = VISIBLE;
        this.canShowQQWeiXinRemind =INVISIBLE;
        this.canShowFindDeviceView = INVISIBLE;
        this.canShowDrinkRemindView=INVISIBLE;
        this.canShowLongSittingRemindView=INVISIBLE;
        this.canShowAlarmRemindView=INVISIBLE;
        this.controlPlayer=false;
        this.updateFirewareWay=3;
        this.bindDeviceWay=1;
        this.canSupportWinxinJieRu=VISIBLE;
    }
}
