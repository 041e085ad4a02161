/*
 * Turns off the remind module and its drink, long-sitting and alarm views, and hides the light,
 * kept and find-device views. Explicitly shows the photo and power views. updateFirewareWay and
 * bindDeviceWay are both 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W006C extends BaseDeviceProduct {

	public W006C() {
		this.canShowRemindModule = INVISIBLE;
		this.canShowDrinkRemindView = INVISIBLE;
		this.canShowLongSittingRemindView = INVISIBLE;
		this.canShowAlarmRemindView = INVISIBLE;
		this.canShowTakePhotoView = VISIBLE;
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=VISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowFindDeviceView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
