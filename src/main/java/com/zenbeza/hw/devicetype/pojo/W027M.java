/*
 * Hides the light view and shows the photo, kept and text remind views and canShowQQWeiXinRemind.
 * Turns on controlPlayer and uses updateFirewareWay 0, leaving bindDeviceWay inherited.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W027M extends BaseDeviceProduct {

	public W027M() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowQQWeiXinRemind = VISIBLE;
		this.canShowTextRemind = VISIBLE;
		this.controlPlayer = true;

		this.updateFirewareWay=0;

	}
	
	
}
