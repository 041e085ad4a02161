/*
 * Configures this device model: super() sets the BaseDeviceProduct defaults, then these
 * assignments override visibility flags, player control, update and bind modes.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W179C extends BaseDeviceProduct {
	public W179C() {
		super();
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        canShowQQWeiXinRemind=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
        bindDeviceWay=1;
	}
}
