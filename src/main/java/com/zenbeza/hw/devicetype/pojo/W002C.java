/*
 * Sets this product's inherited flags: drink, long-sitting and alarm reminder views shown; photo,
 * kept and light views hidden; updateFirewareWay and bindDeviceWay both 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002C extends BaseDeviceProduct {

	public W002C() {
		this.canShowDrinkRemindView = VISIBLE;
		this.canShowLongSittingRemindView = VISIBLE;
		this.canShowAlarmRemindView = VISIBLE;
		this.canShowTakePhotoView = INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowLightView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
