/*
 * Hides the photo, light and power views and sets updateFirewareWay and bindDeviceWay to 1.
 * Unassigned flags stay as BaseDeviceProduct sets them.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W002F extends BaseDeviceProduct {

	public W002F() {
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
