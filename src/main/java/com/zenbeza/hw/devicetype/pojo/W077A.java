/*
 * Hides the drink reminder, photo, kept and light views and sets both updateFirewareWay and
 * bindDeviceWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W077A extends BaseDeviceProduct {

	public W077A() {
		this.canShowDrinkRemindView=INVISIBLE;
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowLightView=INVISIBLE;

		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
