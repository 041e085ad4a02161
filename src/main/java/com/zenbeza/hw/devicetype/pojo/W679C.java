/*
 * Configures this device model like W679E; there is no explicit super() call, but Java still runs
 * the BaseDeviceProduct no-arg constructor first, so the same defaults get overridden.
 */
package com.zenbeza.hw.devicetype.pojo;

public class W679C extends BaseDeviceProduct{
	public W679C() {
		canShowLightView=INVISIBLE;
		canShowTakePhotoView=VISIBLE;
		canShowKeptView=VISIBLE;
        canShowHeartReateModule=VISIBLE;
        canShowQQWeiXinRemind=VISIBLE;
        controlPlayer=true;
        updateFirewareWay=0;
        bindDeviceWay=1;
        canSupportWinxinJieRu=VISIBLE;
	}

}
