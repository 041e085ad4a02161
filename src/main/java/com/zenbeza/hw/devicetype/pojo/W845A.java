/*
 * Configures this device model by hiding the remind module and the photo, light, kept, call and
 * SMS remind views, and setting updateFirewareWay to 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W845A extends BaseDeviceProduct {
	public W845A() {
		super();
		canShowRemindModule=INVISIBLE;
		canShowTakePhotoView=INVISIBLE;
		canShowLightView=INVISIBLE;
		canShowKeptView=INVISIBLE;
		canShowCallRemindView=INVISIBLE;
		canShowSmsRemindView=INVISIBLE;
		updateFirewareWay=1;
	}
}
