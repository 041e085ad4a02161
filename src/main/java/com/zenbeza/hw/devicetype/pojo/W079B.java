/*
 * Same as W079A but also hides the light view. updateFirewareWay and bindDeviceWay are both 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079B extends BaseDeviceProduct {

	public W079B() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;

		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
		
	}


}
