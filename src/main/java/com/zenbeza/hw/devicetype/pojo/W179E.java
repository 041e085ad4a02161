/*
 * Configures this device model with the same overrides as W179C; only the assignment order
 * differs, and each field is set once.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W179E extends BaseDeviceProduct {
	public W179E() {
		super();
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
        bindDeviceWay=1;
        canShowQQWeiXinRemind=VISIBLE;
	}

}
