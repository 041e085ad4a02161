/*
 * Configures this device model like W179C, but also hides the call and SMS remind views while
 * canShowQQWeiXinRemind stays VISIBLE.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W433A extends BaseDeviceProduct {
	public W433A() {
		super();
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
        canShowQQWeiXinRemind=VISIBLE;
        canShowCallRemindView=INVISIBLE;
        canShowSmsRemindView=INVISIBLE;
        bindDeviceWay=1;
	}

}
