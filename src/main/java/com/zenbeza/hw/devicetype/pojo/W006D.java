/*
 * Hides the light, kept and photo views, sets updateFirewareWay and bindDeviceWay to 1, and turns
 * on controlPlayer.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W006D extends BaseDeviceProduct {

	public W006D() {
		this.canShowLightView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;
		this.canShowTakePhotoView=INVISIBLE;
		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
		this.controlPlayer = true;
	}
	
	
}
