/*
 * Hides the photo, light, power and kept views and sets both updateFirewareWay and bindDeviceWay
 * to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W006A extends BaseDeviceProduct {

	public W006A() {
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowLightView=INVISIBLE;
		this.canShowPowerView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
	}
	
	
}
