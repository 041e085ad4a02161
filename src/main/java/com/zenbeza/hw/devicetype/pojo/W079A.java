/*
 * Hides the photo and kept views, leaves the light view inherited, and sets updateFirewareWay and
 * bindDeviceWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079A extends BaseDeviceProduct {

	public W079A() {
		this.canShowTakePhotoView=INVISIBLE;
		this.canShowKeptView=INVISIBLE;

		this.updateFirewareWay=1;
		this.bindDeviceWay=1;
		
	}
	
	
}
