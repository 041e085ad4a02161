/*
 * Hides the light view and shows the photo and kept views, canShowHeartReateModule and
 * canShowQQWeiXinRemind. Turns on controlPlayer, with updateFirewareWay 0 and bindDeviceWay 1.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W079C extends BaseDeviceProduct {

	public W079C() {
		this.canShowLightView=INVISIBLE;
		this.canShowTakePhotoView=VISIBLE;
		this.canShowKeptView=VISIBLE;
		this.canShowHeartReateModule=VISIBLE;
		this.canShowQQWeiXinRemind=VISIBLE;
		
		this.controlPlayer = true;

		this.updateFirewareWay=0;
		this.bindDeviceWay=1;
	}


}
