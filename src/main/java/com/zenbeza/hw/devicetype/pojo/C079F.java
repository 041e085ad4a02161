/*
 * Overrides the base defaults to hide every view it sets except heart rate, turn off player
 * control, and use updateFirewareWay 3 and bindDeviceWay 1; C079H repeats these values.
 */
package com.zenbeza.hw.devicetype.pojo;

public class C079F extends BaseDeviceProduct {
	
	public C079F() {
		super();
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.canShowDrinkRemindView=INVISIBLE;
		this.canShowLongSittingRemindView=INVISIBLE;
		this.canShowAlarmRemindView=INVISIBLE;
		this.controlPlayer=false;
		this.updateFirewareWay=3;
		this.bindDeviceWay=1;
	}

}
